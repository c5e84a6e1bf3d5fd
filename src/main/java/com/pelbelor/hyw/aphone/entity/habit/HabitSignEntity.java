/*
 * Carries a habit sign-in: user habit id, habit id, child id, text, sign index and attached image
 * ids.
 */
package com.pelbelor.hyw.aphone.entity.habit;

import java.io.Serializable;

public class HabitSignEntity implements Serializable {
    public int habit_user_id;
    public int habit_id;
    public long child_uid;
    public String content;
    public int sign_index;
    public long[] image_ids;
}
