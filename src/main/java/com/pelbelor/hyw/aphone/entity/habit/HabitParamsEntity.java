/*
 * Bundles what a habit detail screen receives: user habit id, habit id, habit name and a
 * HabitEntity, each with a getter and setter. Whether the habit is being joined is computed from
 * userHabitId on each call, not stored.
 */
package com.pelbelor.hyw.aphone.entity.habit;

import java.io.Serializable;

/**
 * 跳转到习惯详情页的参数
 */
public class HabitParamsEntity implements Serializable {
    private int userHabitId;
    private int habitId;
    private boolean isJoinHabit = false;//是加入已经存在的
    private HabitEntity habitEntity;
    private String  habitName;

    public HabitParamsEntity(int userHabitId, int habitId, String habitName, HabitEntity habitEntity) {
        this.userHabitId = userHabitId;
        this.habitId = habitId;
        this.habitName = habitName;
        this.habitEntity = habitEntity;
    }

    public int getUserHabitId() {
        return userHabitId;
    }

    public void setUserHabitId(int userHabitId) {
        this.userHabitId = userHabitId;
    }

    public int getHabitId() {
        return habitId;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public HabitEntity getHabitEntity() {
        return habitEntity;
    }

    public void setHabitEntity(HabitEntity habitEntity) {
        this.habitEntity = habitEntity;
    }

    public String getHabitName() {
        return habitName;
    }

    public void setHabitName(String habitName) {
        this.habitName = habitName;
    }

    /**
     * True for any non-zero userHabitId: 0 gives false and 12 gives true, so setUserHabitId
     * changes the answer.
     */
    public boolean isJoinHabit(){
                return userHabitId != 0;
    }
}
