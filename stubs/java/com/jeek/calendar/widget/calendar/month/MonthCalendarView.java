// Replacement for the jeek Calendar widget, written from the app's calls.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * Pages of month grids, the middle page being the month of today. A day click selects that day;
 * turning to another month selects the same day there (or the month's last day).
 */
public class MonthCalendarView extends ViewPager {

    private static final int MONTH_COUNT = 1200;

    private final SparseArray<MonthView> monthViews = new SparseArray<>();
    private final int centerMonth;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private OnCalendarClickListener listener;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        centerMonth = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        selectYear = today.get(Calendar.YEAR);
        selectMonth = today.get(Calendar.MONTH);
        selectDay = today.get(Calendar.DAY_OF_MONTH);
        setAdapter(new MonthAdapter());
        setCurrentItem(MONTH_COUNT / 2);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int index = centerMonth + position - MONTH_COUNT / 2;
                Calendar first = Calendar.getInstance();
                first.clear();
                first.set(index / 12, index % 12, 1);
                select(index / 12, index % 12, Math.min(selectDay, first.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (listener != null) {
                    listener.onPageChange(selectYear, selectMonth, selectDay);
                }
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Turns to the month of today and clicks today.
     */
    public void setTodayToView() {
        setCurrentItem(MONTH_COUNT / 2, false);
        Calendar today = Calendar.getInstance();
        onDayClick(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    void onDayClick(int year, int month, int day) {
        select(year, month, day);
        if (listener != null) {
            listener.onClickDate(year, month, day);
        }
    }

    private void select(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        for (int i = 0; i < monthViews.size(); i++) {
            monthViews.valueAt(i).showSelection(year, month, day);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (MonthView.ROWS * MonthView.ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = centerMonth + position - MONTH_COUNT / 2;
            MonthView monthView = new MonthView(getContext(), MonthCalendarView.this, index / 12, index % 12);
            monthView.showSelection(selectYear, selectMonth, selectDay);
            monthViews.put(position, monthView);
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            monthViews.remove(position);
        }
    }
}
