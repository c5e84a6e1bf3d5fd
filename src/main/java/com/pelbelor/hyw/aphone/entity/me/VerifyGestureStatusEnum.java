/*
 * Maps each state of checking a gesture password to a prompt string and a colour resource id, read
 * through strId and colorId.
 */
package com.pelbelor.hyw.aphone.entity.me;

import com.pelbelor.hyw.aphone.R;

/**
 * Description 验证手势密码的状态
 */
public enum VerifyGestureStatusEnum {

    DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),

    /**
     * ERROR, FAIL and RETRY are shown in red.
     */
    ERROR(R.string.gesture_error, R.color.red_f4333c),

    CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5),

    FAIL(R.string.gesture_fail, R.color.red_f4333c),

    RETRY(R.string.gesture_retry, R.color.red_f4333c);

    VerifyGestureStatusEnum(int strId, int colorId) {
        this.strId = strId;
        this.colorId = colorId;
    }

    public int strId;

    public int colorId;
}
