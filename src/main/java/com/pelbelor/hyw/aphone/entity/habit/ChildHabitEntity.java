/*
 * Summarizes a child's habits: total and held habit counts, a habit score, and one HabitListBean
 * per habit. Each entry carries the habit's ids and name, sign counts and signed-day records,
 * today's sign flag, the next-day reminder flag, reward, start time, clock status, time and dates,
 * the child's id and an icon URL.
 */
package com.pelbelor.hyw.aphone.entity.habit;

import java.io.Serializable;
import java.util.List;

public class ChildHabitEntity implements Serializable {
    public int total_habit_count;
    public int has_habit_count;
    public int habit_score;
    public List<HabitListBean> habit_list;

    public static class HabitListBean implements Serializable {
        //当前习惯用户id
        public int habit_user_id;
        public String habit_name;
        public int has_sign_count;
        //已打卡的天数列表
        public List<Long> date_sign_record;
        //习惯id
        public int habit_id;
        //今天是否打卡 ：1-是，0-否
        public int today_is_sign;
        public String remark;
        //是否明天需要打卡 ：1-是，0-否
        public int remind_after_sign;
        public String reward;
        public int sign_days;
        /**
         * Boxed Integer elements, so an entry in clock_date may be null.
         */
        public Integer[] clock_date;
        //打卡时间
        public int start_time;
        //打卡状态 ：0-未打卡，1-已打卡
        public int clock_status;
        //打卡时间
        public int clock_time;
        //孩子用户id
        public long child_uid;
        public String icon_url;
    }
}
