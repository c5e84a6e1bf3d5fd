/*
 * Turns one touch gesture into an ordered list of the nine shared Cell objects and draws it.
 * ACTION_DOWN clears any earlier pattern; each move feeds every batched touch point to addHit,
 * which appends a cell only when the point falls inside its circle and the cell is unused;
 * ACTION_UP hands a copy of the list to the listener. The listener can then recolour the pattern
 * with setPattern and remove it with clearPattern or clearPatternDelayed, which share
 * clearRunnable, so at most one delayed clear is pending.
 */
package com.pelbelor.hyw.aphone.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 gesture pad. A pattern is drawn by one touch: pressing or moving onto a cell adds it
 * (a cell jumped over in a straight line is added too), lifting the finger reports the cells to
 * the listener. The pattern stays shown in the current display mode until it is cleared or a
 * new touch starts.
 */
public class LockPatternView extends View {
    /**
     * One instance per cell for the whole class, so contains on a pattern finds a cell by
     * identity.
     */
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new Cell(row, column);
            }
        }
    }

    private final ArrayList<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    /**
     * True from press to release; while set, onDraw also draws a line from the last cell to the
     * finger.
     */
    private boolean inProgress;
    /**
     * Last touch position, used only for that trailing line.
     */
    private float touchX;
    private float touchY;
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
            if (listener != null) {
                listener.onPatternCleared();
            }
        }
    };

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the current pattern in this mode.
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Removes the pattern at once and goes back to DisplayMode.DEFAULT.
     */
    public void clearPattern() {
        // Cancelling a pending delayed clear keeps it from wiping a newer pattern later and
        // calling onPatternCleared then.
        removeCallbacks(clearRunnable);
        pattern.clear();
        inProgress = false;
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    /**
     * Clears the pattern after the delay, then calls onPatternCleared.
     */
    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the shown pattern and any pending delayed clear before its
                // first cell is hit.
                clearPattern();
                inProgress = true;
                addHit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched points are fed in order so a fast swipe still hits a cell it crossed
                // between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addHit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // A touch that hit no cell reports nothing; the listener gets a copy, so clearing
                // later leaves its list unchanged.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports onPatternCleared and never a detected pattern.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
        }
        // Stored for every action so the trailing line follows the finger; the redraw after
        // ACTION_UP drops that line, since inProgress is false by then.
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float radius() {
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    private void addHit(float x, float y) {
        // The cast truncates toward zero, so a point slightly above or left of the padding maps to
        // row or column 0; the circle test below still rejects it.
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        // Only points within radius() of a cell's centre count, so crossing a cell's corner does
        // not select it.
        if (row < 0 || row > 2 || column < 0 || column > 2
                || Math.hypot(x - centerX(column), y - centerY(row)) > radius()) {
            return;
        }
        Cell cell = CELLS[row][column];
        if (pattern.contains(cell)) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int rowStep = cell.row - last.row;
            int columnStep = cell.column - last.column;
            // Both steps even means the move skipped exactly one cell along a row, column or
            // diagonal. Example: last (0,0), new (2,2) gives steps 2 and 2, so (1,1) is added
            // first; (0,0) to (2,1) has an odd column step and adds nothing.
            if (rowStep % 2 == 0 && columnStep % 2 == 0) {
                Cell middle = CELLS[last.row + rowStep / 2][last.column + columnStep / 2];
                // A middle cell already in the pattern is not added again, so each cell appears at
                // most once.
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(cell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.ERROR ? 0xFFF24E4E : 0xFFED6A2B;
        float radius = radius();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Each cell gets an outline ring and a centre dot, the dot twice as large when the
                // cell is in the pattern.
                boolean selected = pattern.contains(CELLS[row][column]);
                paint.setColor(selected ? color : 0xFFCCCCCC);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(column), centerY(row), selected ? radius / 3 : radius / 6, paint);
            }
        }
        paint.setColor(color);
        // Segments join consecutive cells in pattern order, starting with the second cell.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    /**
     * A cell of the pad; one instance per cell, so patterns compare with equals.
     */
    public static final class Cell {
        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * row * 3 + column, 0 to 8.
         */
        public int getIndex() {
            // Example: row 1, column 2 gives 5; LockPatternIndicator uses this as its slot index.
            return row * 3 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternCleared();

        void onPatternDetected(List<Cell> pattern);
    }
}
