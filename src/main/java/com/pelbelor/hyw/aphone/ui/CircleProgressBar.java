/*
 * Draws a full background ring and, over it, a progress arc whose sweep follows progress /
 * maxProgress; both setters redraw at once.
 */
package com.pelbelor.hyw.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top in proportion to progress / maxProgress.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private int maxProgress = 100;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke, e.g. 18 px at density 3.
        strokeWidth = 6 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so shrinking by one stroke width keeps it
        // inside the view: a 100×80 view at density 2 (12 px stroke) gives size 68 at left 16, top
        // 6.
        float size = Math.min(getWidth(), getHeight()) - strokeWidth;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        paint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Zero or negative progress, or a zero max, draws only the background ring.
        if (maxProgress > 0 && progress > 0) {
            paint.setColor(0xFFED6A2B);
            // -90° is the top, and the arc sweeps clockwise: progress 30 of 120 gives 90°, and
            // progress above the max is capped at a full circle.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
