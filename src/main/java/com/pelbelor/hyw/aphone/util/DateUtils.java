package com.pelbelor.hyw.aphone.util;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;
import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitSignDateEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildMemberInfoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the calendar, habits and profiles. Event times are epoch milliseconds; the server's
 * second values are multiplied by 1000 by the callers.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;
    private static final int MEMBER_EXPIRY_WARN_DAYS = 7;

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Indexed by EventEntity.repeat_type, as in R.array.option_repeat.
     */
    private static final String[] REPEAT_LABELS = {"无", "每天", "每周", "每月", "每年"};

    /**
     * Indexed by the reminder code: R.array.option_no followed by R.array.option_remind. There is no
     * "at the event time" entry: its lead time, 0, is the one of no reminder.
     */
    private static final String[] REMIND_LABELS = {"无", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前1天"};
    private static final int[] REMIND_SECONDS = {0, 5 * 60, 15 * 60, 30 * 60, 60 * 60, 24 * 60 * 60};

    public static String repeatLabel(int repeatType) {
        // Out-of-range codes fall back to index 0, "无".
        return REPEAT_LABELS[repeatType >= 0 && repeatType < REPEAT_LABELS.length ? repeatType : 0];
    }

    public static String reminderLabel(int remindCode) {
        return REMIND_LABELS[remindCode >= 0 && remindCode < REMIND_LABELS.length ? remindCode : 0];
    }

    /**
     * Lead time in seconds to reminder code; a lead time no option has reads as no reminder.
     */
    public static int reminderCode(int aheadRemindSeconds) {
        // An exact match is needed; 0 seconds maps to code 0.
        for (int i = 0; i < REMIND_SECONDS.length; i++) {
            if (REMIND_SECONDS[i] == aheadRemindSeconds) {
                return i;
            }
        }
        return 0;
    }

    public static int reminderSeconds(int remindCode) {
        return remindCode >= 0 && remindCode < REMIND_SECONDS.length ? REMIND_SECONDS[remindCode] : 0;
    }

    /**
     * The top of the hour after the calendar's time, e.g. 9:20 gives 10:00 of that day.
     */
    public static long nextHourMillis(Calendar calendar) {
        // Works on a clone, so the caller's calendar is left unchanged.
        Calendar next = (Calendar) calendar.clone();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Adding to HOUR_OF_DAY rolls over, so 23:40 gives 0:00 of the next day. An exact 9:00
        // gives 10:00, not 9:00.
        next.add(Calendar.HOUR_OF_DAY, 1);
        return next.getTimeInMillis();
    }

    public static long hourAfterNextMillis(Calendar calendar) {
        // E.g. 9:20 gives 11:00.
        return nextHourMillis(calendar) + HOUR_MILLIS;
    }

    public static TimePickerView.Builder createDatePickerBuilder(Context context, Calendar date, TimePickerView.OnTimeSelectListener listener) {
        // The flags are year, month, day, hour, minute, second, so only the date can be picked.
        return new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(date);
    }

    public static TimePickerView showDatePickerDateOnly(Context context, long millis, TimePickerView.OnTimeSelectListener listener) {
        return createDatePickerBuilder(context, calendarOf(millis), listener).build();
    }

    public static TimePickerView showDatePickerWithTime(Context context, long millis, TimePickerView.OnTimeSelectListener listener) {
        return new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(calendarOf(millis))
                .build();
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String formatDate(Calendar calendar) {
        return format("yyyy-MM-dd", calendar.getTime());
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    public static String formatDateTime(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /**
     * E.g. "5月6日 周一".
     */
    public static String formatDateWithWeekday(long millis) {
        Calendar calendar = calendarOf(millis);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes WEEK_DAYS from 日.
        return format("M月d日", calendar.getTime()) + " 周" + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatDateWithWeekday(Date date) {
        return formatDateWithWeekday(date.getTime());
    }

    public static String formatHourMinute(long millis) {
        return format("HH:mm", new Date(millis));
    }

    public static String formatCalendarTitle(Calendar calendar) {
        return format("yyyy年M月", calendar.getTime());
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return startOfDay(millis1) == startOfDay(millis2);
    }

    /**
     * The event covers the day from its first to its last minute.
     */
    public static boolean isWholeDay(Calendar day, long start, long end) {
        long dayStart = startOfDay(day.getTimeInMillis());
        // The day's last minute starts at dayStart + 23:59, so an event ending at 23:59 still
        // covers the whole day.
        return start <= dayStart && end >= dayStart + DAY_MILLIS - 60 * 1000L;
    }

    /**
     * The events that overlap the day, earliest start first; an empty list when there are none.
     */
    public static List<EventEntity> getEventsOfDay(Calendar day, List<EventEntity> events) {
        List<EventEntity> result = new ArrayList<>();
        if (events != null) {
            long dayStart = startOfDay(day.getTimeInMillis());
            // Adding a day and an hour, then truncating, lands on the next midnight even when the
            // day has 23 or 25 hours.
            long nextDayStart = startOfDay(dayStart + DAY_MILLIS + HOUR_MILLIS);
            for (EventEntity event : events) {
                // An event starting before the next midnight and ending at or after this midnight
                // overlaps the day. An event that ends exactly at midnight still counts for the
                // day that begins then.
                if (event.event_start_time < nextDayStart && event.event_end_time >= dayStart) {
                    result.add(event);
                }
            }
            Collections.sort(result, new EventStartTimeComparator());
        }
        return result;
    }

    /**
     * Calendar days from that day to today: 0 on the same day, 1 the day after.
     */
    public static int daysSince(long millis) {
        // Rounding absorbs days of 23 or 25 hours, e.g. 23 h / 24 h = 0.96, which rounds to 1.
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(millis)) / (float) DAY_MILLIS);
    }

    public static int secondsSince(long millis) {
        // Truncates toward zero; a time in the future gives a negative count.
        return (int) ((System.currentTimeMillis() - millis) / 1000);
    }

    /**
     * Whole years from birthday to now, i.e. the age.
     */
    public static int yearsBetween(Calendar now, Calendar birthday) {
        int years = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            // Before this year's birthday, one year fewer: on the day before a birthday N years
            // later, the result is N - 1.
            years--;
        }
        return years;
    }

    /**
     * A membership ends within the next seven days (member_end_time is in seconds).
     */
    public static boolean hasMemberExpiringSoon(List<ChildMemberInfoEntity> members) {
        if (members == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (ChildMemberInfoEntity member : members) {
            // Converts seconds to ms; 1000L keeps the product in long arithmetic.
            long end = member.member_end_time * 1000L;
            // Memberships that have already ended do not count. One ending exactly seven days from
            // now does.
            if (end > now && end - now <= MEMBER_EXPIRY_WARN_DAYS * DAY_MILLIS) {
                return true;
            }
        }
        return false;
    }

    /**
     * The habit card's week: seven weekday labels (日 to 六), then the days of the current week,
     * Sunday first, each marked when a sign-in day (seconds) falls on it.
     */
    public static List<HabitSignDateEntity> buildHabitSignCalendar(List<Long> signDays) {
        List<HabitSignDateEntity> cells = new ArrayList<>();
        for (String weekDay : WEEK_DAYS) {
            cells.add(new HabitSignDateEntity(weekDay, false));
        }
        Calendar day = Calendar.getInstance();
        // Steps back to this week's Sunday (DAY_OF_WEEK 1), e.g. on a Wednesday (4) it subtracts 3
        // days.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            boolean signed = false;
            if (signDays != null) {
                for (Long signDay : signDays) {
                    // Sign-in days are in seconds; isSameDay compares local calendar days.
                    if (isSameDay(signDay * 1000L, day.getTimeInMillis())) {
                        signed = true;
                        break;
                    }
                }
            }
            cells.add(new HabitSignDateEntity(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), signed));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cells;
    }

    private static Calendar calendarOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Truncates to local midnight in the default time zone.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = calendarOf(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat is made on every call because instances are not thread-safe.
        // Locale.CHINA fixes the number and month formatting.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
