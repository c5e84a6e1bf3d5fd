/*
 * Describes a habit as it applies to one child: habit and user habit ids, icon, name, join count,
 * remark, default sign days, joined flag, start time, clock status, time and dates, next-day
 * reminder flag, reward and signed-day count. It is built either field by field from the no-arg
 * constructor or all at once from the full one.
 */
package com.pelbelor.hyw.aphone.entity.habit;

import java.io.Serializable;

public class HabitEntity implements Serializable {
    //习惯ID
    public int habit_id;
    //孩子用户id
    public long child_uid;
    //当前习惯用户id
    public int habit_user_id;
    //图片地址
    public String icon_url;
    public String habit_name;
    //连接数
    public int join_count;
    public String remark;
    //默认打卡天数
    public int default_sign_days;
    //是否已加入
    public int has_join;
    public int start_time;
    //打卡状态 ：1-是，0-否
    public int clock_status;
    //当前时间的时、分、毫秒数
    public int clock_time = -1;
    public Integer[] clock_date;
    //是否明天需要打卡 ：1-是，0-否
    public int remind_after_sign;
    public String reward;
    //打卡的天数
    public int sign_days;

    /**
     * Assigns every field from its matching argument; clock_date keeps the passed array itself, so
     * later writes to that array show through this entity.
     */
    public HabitEntity(int habit_id, long child_uid, int habit_user_id, String icon_url, String habit_name, int join_count, String remark, int default_sign_days, int has_join, int start_time, int clock_status, int clock_time, Integer[] clock_date, int remind_after_sign, String reward, int sign_days) {
        this.habit_id = habit_id;
        this.child_uid = child_uid;
        this.habit_user_id = habit_user_id;
        this.icon_url = icon_url;
        this.habit_name = habit_name;
        this.join_count = join_count;
        this.remark = remark;
        this.default_sign_days = default_sign_days;
        this.has_join = has_join;
        this.start_time = start_time;
        this.clock_status = clock_status;
        this.clock_time = clock_time;
        this.clock_date = clock_date;
        this.remind_after_sign = remind_after_sign;
        this.reward = reward;
        this.sign_days = sign_days;
    }

    /**
     * Leaves fields at Java defaults, zero or null, except clock_time at -1.
     */
    public HabitEntity() {
    }
}
