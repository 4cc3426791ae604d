/*
 * Builds an animator that moves a view's translationX through the given offsets and loops until
 * cancelled. The caller must start it and later cancel it.
 */
package app.push;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animator factories.
 */
public class AnimatorHelper {

    /** A horizontal shake through the given x offsets (px), repeated until cancelled. */
    public static ObjectAnimator createShake(View view, long duration, float... offsets) {
        // The offsets are keyframes played in order, so a shake usually starts and ends at 0.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX", offsets);
        shake.setDuration(duration);
        shake.setRepeatCount(ValueAnimator.INFINITE);
        shake.setRepeatMode(ValueAnimator.RESTART);
        return shake;
    }
}
