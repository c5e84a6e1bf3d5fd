/*
 * Holds what a sign-in returns: the new record id and the habit score it added.
 */
package com.pelbelor.hyw.aphone.entity.habit;

import java.io.Serializable;

public class HabitSignResultEntity implements Serializable {
    //记录ID
    public int sign_record_id;
    //增加积分
    public int add_habit_score;
}
