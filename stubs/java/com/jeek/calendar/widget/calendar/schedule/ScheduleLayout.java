// Replacement for the jeek Calendar widget, written from the app's calls.
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;

/**
 * Stacks its children vertically: a MonthCalendarView (anywhere inside) over the schedule list.
 */
public class ScheduleLayout extends LinearLayout {

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Date clicks and month page changes of the month calendar inside go to the listener.
     */
    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        findMonthCalendar(this).setOnCalendarClickListener(listener);
    }

    private static MonthCalendarView findMonthCalendar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthCalendarView) {
                return (MonthCalendarView) child;
            }
            if (child instanceof ViewGroup) {
                MonthCalendarView found = findMonthCalendar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
