// Replacement for the jeek Calendar widget, written from the app's calls.
package com.jeek.calendar.widget.calendar;

/**
 * Months are 0-based, as in java.util.Calendar.
 */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
