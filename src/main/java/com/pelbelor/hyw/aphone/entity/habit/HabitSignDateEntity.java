/*
 * Pairs a day-of-month label, held as a String, with whether that day is signed.
 */
package com.pelbelor.hyw.aphone.entity.habit;

public class HabitSignDateEntity {
    public String dayOfMonth;
    public boolean isSign;

    public HabitSignDateEntity(String dayOfMonth, boolean isSign) {
        this.dayOfMonth = dayOfMonth;
        this.isSign = isSign;
    }
}
