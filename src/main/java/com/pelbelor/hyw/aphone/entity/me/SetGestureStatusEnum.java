/*
 * Pairs each stage of creating a gesture password with its prompt text and colour, as Android
 * resource ids held in strId and colorId.
 */
package com.pelbelor.hyw.aphone.entity.me;

import com.pelbelor.hyw.aphone.R;

/**
 * Description 设置手势密码的状态
 */
public enum SetGestureStatusEnum {

    DEFAULT(R.string.create_gesture_default, R.color.grey_a5a5a5),

    CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),

    /**
     * Error stages use the red colour, and the rest share the same grey.
     */
    LESSERROR(R.string.create_gesture_less_error, R.color.red_f4333c),

    CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_f4333c),

    CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.grey_a5a5a5);

    SetGestureStatusEnum(int strId, int colorId) {
        this.strId = strId;
        this.colorId = colorId;
    }

    public int strId;

    public int colorId;
}
