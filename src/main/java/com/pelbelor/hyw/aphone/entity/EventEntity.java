/*
 * Describes a user's calendar event: calendar and event start and end times as long values, title
 * and content, importance, all-day and repeat settings, reminder options, repeat weekdays as
 * strings, and a linked user habit id, type and int creation time.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;
import java.util.List;

public class EventEntity implements Serializable {
    public long id;
    public long uid;
    public long calendar_start_time;
    public long calendar_end_time;
    public String content;
    public String title;
    public int importance;
    public int is_all_day;
    public int repeat_type;
    public int is_remind_after;
    public int remind_type;
    public int ahead_remind_time;
    public long event_start_time;
    public long event_end_time;
    public List<String> repeat_week_days;

    public int user_habit_id;
    public int type;
    public int create_time;
}
