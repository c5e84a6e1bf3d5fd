/*
 * Draws a read-only preview: setIndicator marks the cells of a LockPatternView pattern in a
 * nine-slot array, indexed by each cell's row * 3 + column, and onDraw paints one circle per slot
 * in a 3×3 grid.
 */
package com.pelbelor.hyw.aphone.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Small 3×3 preview of a pattern: the pattern's cells filled, the others outlined.
 */
public class LockPatternIndicator extends View {
    private final boolean[] filled = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        // Clearing first keeps cells of an earlier pattern from staying marked.
        reset();
        for (LockPatternView.Cell cell : pattern) {
            filled[cell.getIndex()] = true;
        }
        invalidate();
    }

    public void reset() {
        for (int i = 0; i < filled.length; i++) {
            filled[i] = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // The radius is 30% of the smaller cell side, with no padding subtracted. Example: a 90×90
        // view gives 30 px cells and 9 px circles, slot 4 centred at 45, 45.
        float radius = Math.min(cellWidth, cellHeight) * 0.3f;
        for (int i = 0; i < filled.length; i++) {
            paint.setColor(filled[i] ? 0xFFED6A2B : 0xFFCCCCCC);
            paint.setStyle(filled[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cellWidth * (i % 3 + 0.5f), cellHeight * (i / 3 + 0.5f), radius, paint);
        }
    }
}
