/*
 * Checks DateUtils against fixed dates: reminder codes, seconds and labels map onto each other, a
 * new event gets a default start and end, and events are picked for a day and put in order. It
 * also checks day and age counts and the two-row habit week. Fixed times come from at() in the
 * default time zone. Two tests read the clock, so their expectations are computed from today
 * rather than fixed.
 */
package com.pelbelor.hyw.aphone.util;

import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitSignDateEntity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtilsTest {

    /**
     * clear() zeroes every field first, so seconds and milliseconds are 0 and equal arguments give
     * equal millisecond values; month is 0-based, Calendar.MAY being 4.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar;
    }

    /**
     * Only id and the two times are set; the other fields keep their defaults.
     */
    private static EventEntity event(long id, Calendar start, Calendar end) {
        EventEntity event = new EventEntity();
        event.id = id;
        event.event_start_time = start.getTimeInMillis();
        event.event_end_time = end.getTimeInMillis();
        return event;
    }

    @Test
    public void reminderCodeSecondsAndLabelAgree() {
        // Each code from 0 to 5 must survive the trip to seconds and back.
        for (int code = 0; code < 6; code++) {
            assertEquals(code, DateUtils.reminderCode(DateUtils.reminderSeconds(code)));
        }
        assertEquals("无", DateUtils.reminderLabel(DateUtils.reminderCode(0)));
        // Code 2 is 15 minutes, 900 seconds.
        assertEquals(15 * 60, DateUtils.reminderSeconds(2));
        assertEquals("提前15分钟", DateUtils.reminderLabel(2));
        // a lead time no option offers reads as no reminder
        assertEquals(0, DateUtils.reminderCode(7 * 60));
    }

    @Test
    public void newEventStartsAtTheNextFullHourAndLastsOneHour() {
        // At 9:20 on Monday 6 May 2024 the next full hour is 10:00, and the default end is one
        // hour later, 11:00.
        Calendar selected = at(2024, Calendar.MAY, 6, 9, 20);
        assertEquals(at(2024, Calendar.MAY, 6, 10, 0).getTimeInMillis(), DateUtils.nextHourMillis(selected));
        assertEquals(at(2024, Calendar.MAY, 6, 11, 0).getTimeInMillis(), DateUtils.hourAfterNextMillis(selected));
        assertEquals("5月6日 周一", DateUtils.formatDateWithWeekday(selected.getTime()));
    }

    @Test
    public void dayListHoldsTheEventsOverlappingTheDayEarliestFirst() {
        // The trip runs from the evening before to the morning after and so covers all of 6 May;
        // lunch lies inside the day; the third event ends at 23:59 on 5 May and must be left out.
        EventEntity trip = event(1, at(2024, Calendar.MAY, 5, 18, 0), at(2024, Calendar.MAY, 7, 9, 0));
        EventEntity lunch = event(2, at(2024, Calendar.MAY, 6, 12, 0), at(2024, Calendar.MAY, 6, 13, 0));
        EventEntity yesterday = event(3, at(2024, Calendar.MAY, 5, 8, 0), at(2024, Calendar.MAY, 5, 23, 59));
        Calendar day = at(2024, Calendar.MAY, 6, 15, 0);

        // The input lists lunch first and the trip last, so the result shows that events are
        // sorted by start time.
        List<EventEntity> events = DateUtils.getEventsOfDay(day, Arrays.asList(lunch, yesterday, trip));

        assertEquals(2, events.size());
        assertEquals(1, events.get(0).id);
        assertEquals(2, events.get(1).id);
        assertTrue(DateUtils.isWholeDay(day, trip.event_start_time, trip.event_end_time));
        assertFalse(DateUtils.isWholeDay(day, lunch.event_start_time, lunch.event_end_time));
        // A null list gives an empty result, not an exception.
        assertTrue(DateUtils.getEventsOfDay(day, null).isEmpty());
    }

    @Test
    public void daysAndAgeCountCalendarDays() {
        // 23:00 yesterday can be less than 24 hours ago yet counts as one day, so daysSince counts
        // calendar dates.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        assertEquals(1, DateUtils.daysSince(yesterday.getTimeInMillis()));
        assertEquals(0, DateUtils.daysSince(System.currentTimeMillis()));

        Calendar now = at(2024, Calendar.MAY, 6, 12, 0);
        // yearsBetween takes the later date first: born 7 May 2014, the age on 6 May 2024 is still
        // 9, and it becomes 10 on the birthday itself.
        assertEquals(9, DateUtils.yearsBetween(now, at(2014, Calendar.MAY, 7, 0, 0)));
        assertEquals(10, DateUtils.yearsBetween(now, at(2014, Calendar.MAY, 6, 0, 0)));
    }

    @Test
    public void habitWeekMarksTheSignedDaysOfThisWeek() {
        // Sign times are passed in seconds, not milliseconds.
        long todaySeconds = System.currentTimeMillis() / 1000;
        List<HabitSignDateEntity> cells = DateUtils.buildHabitSignCalendar(Collections.singletonList(todaySeconds));

        // Seven weekday headers from 日 (Sunday) to 六, then this week's seven dates starting on
        // Sunday.
        assertEquals(14, cells.size());
        assertEquals("日", cells.get(0).dayOfMonth);
        assertEquals("六", cells.get(6).dayOfMonth);
        Calendar today = Calendar.getInstance();
        // Calendar.SUNDAY is 1, so today's cell is at 7 + DAY_OF_WEEK - 1; on a Wednesday (4) that
        // is index 10.
        HabitSignDateEntity todayCell = cells.get(7 + today.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), todayCell.dayOfMonth);
        int signed = 0;
        for (HabitSignDateEntity cell : cells) {
            if (cell.isSign) signed++;
        }
        // Counting the headers too, exactly one cell, today's, is signed.
        assertEquals(1, signed);
        assertTrue(todayCell.isSign);
    }
}
