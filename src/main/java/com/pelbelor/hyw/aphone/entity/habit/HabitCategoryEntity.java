/*
 * Pairs a habit category id with its name.
 */
package com.pelbelor.hyw.aphone.entity.habit;

import java.io.Serializable;

public class HabitCategoryEntity implements Serializable {
    public int habit_category_id;
    public String habit_category_name;
}
