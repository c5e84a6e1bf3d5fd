/*
 * A selectable text row: the constructor fixes its padding, text size, colour and tick stroke, and
 * onDraw adds a check mark just inside the right padding whenever the view is in the selected
 * state. The mark is sized from the text size, so it scales with the label.
 */
package com.pelbelor.hyw.aphone.ui.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

/**
 * One choice row of a CardCheckBoxView: its label, and a tick at the right end while selected.
 */
public class OptionItem extends TextView {
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public OptionItem(Context context) {
        super(context);
        // 16 dp in pixels, e.g. 32 px at density 2.0; the same density turns the tick stroke below
        // into 2 dp.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextSize(16);
        setTextColor(0xFF333333);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        tickPaint.setColor(0xFFED6A2B);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            float size = getTextSize();
            // The tick fits a square as wide as the text size, ending at the right padding; e.g.
            // with 40 px text it starts 40 px left of that edge at mid-height, dips to (x+14,
            // y+14) and rises to (x+40, y-16).
            float x = getWidth() - getPaddingRight() - size;
            float y = getHeight() / 2f;
            tick.reset();
            tick.moveTo(x, y);
            tick.lineTo(x + size * 0.35f, y + size * 0.35f);
            tick.lineTo(x + size, y - size * 0.4f);
            canvas.drawPath(tick, tickPaint);
        }
    }
}
