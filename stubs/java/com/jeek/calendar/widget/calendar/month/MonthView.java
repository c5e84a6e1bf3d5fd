// Replacement for the jeek Calendar widget, written from the app's calls.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One month: a row of weekday names, then six weeks of day cells starting on Sunday.
 */
class MonthView extends LinearLayout {

    static final int ROWS = 7;
    static final int ROW_HEIGHT_DP = 36;
    private static final String WEEK_NAMES = "日一二三四五六";
    private static final int SELECTED_COLOR = Color.parseColor("#ed6a2b");

    private final int year;
    private final int month;
    private final int days;
    private final int offset;
    private final TextView[] cells = new TextView[42];

    MonthView(Context context, final MonthCalendarView calendarView, final int year, final int month) {
        super(context);
        this.year = year;
        this.month = month;
        setOrientation(VERTICAL);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        days = first.getActualMaximum(Calendar.DAY_OF_MONTH);

        LinearLayout header = addRow();
        for (int i = 0; i < 7; i++) {
            addCell(header, String.valueOf(WEEK_NAMES.charAt(i))).setTextColor(Color.GRAY);
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout row = addRow();
            for (int i = 0; i < 7; i++) {
                final int day = week * 7 + i - offset + 1;
                boolean inMonth = day >= 1 && day <= days;
                TextView cell = addCell(row, inMonth ? String.valueOf(day) : "");
                if (inMonth) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            calendarView.onDayClick(year, month, day);
                        }
                    });
                }
                cells[week * 7 + i] = cell;
            }
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    /**
     * Marks the selected day (if in this month) with a filled circle and today in the accent colour.
     */
    void showSelection(int selectYear, int selectMonth, int selectDay) {
        Calendar today = Calendar.getInstance();
        for (int day = 1; day <= days; day++) {
            TextView cell = cells[day - 1 + offset];
            boolean selected = selectYear == year && selectMonth == month && selectDay == day;
            boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackground(null);
                cell.setTextColor(isToday ? SELECTED_COLOR : Color.DKGRAY);
            }
        }
    }
}
