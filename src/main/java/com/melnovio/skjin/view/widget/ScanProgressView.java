/*
 * A custom view that draws a white disc, a grey full-circle track and a coloured progress arc that
 * starts at twelve o'clock. onProcessChange clamps progress to 0..100, redraws, and forwards the
 * clamped value to an optional IProcessChange. setSecurityLevel picks the arc colour. Until then
 * the arc is yellow.
 */
package com.melnovio.skjin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.skjin.Iface.IProcessChange;
import com.melnovio.skjin.R;
import com.melnovio.skjin.entity.info.VirusEntity;

/**
 * Circular scan gauge: a white disc with a progress ring (0..100) in the level colour.
 */
public class ScanProgressView extends View {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private IProcessChange iProcessChange;

    public ScanProgressView(Context context) {
        this(context, null);
    }

    public ScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke shared by the track and the arc, so the arc lies exactly over the track.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        discPaint.setColor(Color.WHITE);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE0E0E0);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        // Round caps apply only to the arc, so its ends look rounded over the square-ended track.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.yellow_main));
    }

    public void setiProcessChange(IProcessChange iProcessChange) {
        this.iProcessChange = iProcessChange;
    }

    public void onProcessChange(int percent) {
        // Clamped before storing and before reporting, e.g. 130 becomes 100 and -5 becomes 0. The
        // listener always receives the clamped value.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
        if (iProcessChange != null) {
            iProcessChange.onProcessChange(progress);
        }
    }

    public void setSecurityLevel(VirusEntity.SecurityLevel level) {
        // The same mapping as the prompt card: DANGER is red, RISK is yellow, and anything else is
        // blue.
        int colorRes = level == VirusEntity.SecurityLevel.DANGER ? R.color.red_main
                : level == VirusEntity.SecurityLevel.RISK ? R.color.yellow_main : R.color.blue_main;
        setProgressColor(getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * Changes only the paint and does not request a redraw. setSecurityLevel calls invalidate()
     * after it so the new colour appears.
     */
    public void setProgressColor(int color) {
        arcPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // The ring is inset by the stroke width so the stroke, which is centred on the path, stays
        // inside the disc. Example: a 200×300 view gives cx 100, cy 150 and outer 100. A 16 px
        // stroke gives r 84, so the stroke spans radius 76 to 92.
        float r = outer - arcPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, outer, discPaint);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90° (the top) and sweeps clockwise 360 × progress / 100 degrees, e.g.
        // progress 25 reaches three o'clock at 90°.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);
    }
}
