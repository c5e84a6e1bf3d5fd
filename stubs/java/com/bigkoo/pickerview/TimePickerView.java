// Replacement for Android-PickerView 3.x, written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month, day, hour, minute and second columns, those off in setType hidden. "确定" reports
 * the picked time, kept within setRangDate's range.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        startDate = builder.startDate;
        endDate = builder.endDate;
        int[][] ranges = {{startDate == null ? 1900 : startDate.get(Calendar.YEAR), endDate == null ? 2100 : endDate.get(Calendar.YEAR)},
                {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickers[2].setMaxValue(selectedTime().getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = addPicker();
            pickers[i].setMinValue(ranges[i][0]);
            pickers[i].setMaxValue(ranges[i][1]);
            pickers[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        pickers[0].setOnValueChangedListener(updateDays);
        pickers[1].setOnValueChangedListener(updateDays);
        setDate(builder.date == null ? Calendar.getInstance() : builder.date);
    }

    public void setDate(Calendar date) {
        pickers[2].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    /** The picked time; a day past the month's end is taken as its last day. */
    private Calendar selectedTime() {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        time.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < pickers.length; i++) {
            time.set(FIELDS[i], pickers[i].getValue());
        }
        return time;
    }

    @Override
    protected void onConfirm(View clickView) {
        // In this stub only the year column is limited to setRangDate's range, and a picked time
        // outside it is replaced by the start or end date here on confirm. The library also
        // narrows the month and day wheels at the range's first and last year and month, so such
        // times cannot be picked.
        Calendar time = selectedTime();
        if (startDate != null && time.before(startDate)) {
            time = startDate;
        }
        if (endDate != null && time.after(endDate)) {
            time = endDate;
        }
        listener.onTimeSelect(time.getTime(), clickView);
    }
}
