/*
 * Starts an endless linear animation that moves a view through matching lists of x and y keyframe
 * offsets given in dp, converting them to pixels with the screen density.
 */
package app.push;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melnovio.skjin.activity.presenter.Iface.IAnimaModel;

/**
 * Moves a view through its x/y keyframe offsets (dp) and repeats forever.
 */
public class FloatAnimaModel implements IAnimaModel {

    @Override
    public void animationFloatView(View view, int[] xOffsets, int[] yOffsets, int duration) {
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", toPx(xOffsets, density)),
                PropertyValuesHolder.ofFloat("translationY", toPx(yOffsets, density)));
        // duration is the length of one pass through the keyframes in ms; RESTART jumps back to
        // the first keyframe after each pass.
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Scales each dp value by density; for example, density 2.0 turns {0, 10, 0} into {0f, 20f,
     * 0f} px.
     */
    private static float[] toPx(int[] dp, float density) {
        float[] px = new float[dp.length];
        for (int i = 0; i < dp.length; i++) {
            px[i] = dp[i] * density;
        }
        return px;
    }
}
