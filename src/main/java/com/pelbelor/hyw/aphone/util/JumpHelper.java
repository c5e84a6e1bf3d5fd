/*
 * Routes an ad or message target: open maps a known op_name to a screen, otherwise falls back to
 * the op's redirect_url in the web view screen, and reports whether anything opened. jump ignores
 * that result, so an unmatched op without a URL does nothing. handleMessageJump uses it to fall
 * back to the message's own URL and then to its detail screen.
 */
package com.pelbelor.hyw.aphone.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.habit.HabitDetailActivity;
import com.pelbelor.hyw.aphone.activity.habit.HomeHabitActivity;
import com.pelbelor.hyw.aphone.activity.me.ChildMemberWebViewActivity;
import com.pelbelor.hyw.aphone.activity.me.UserHomeActivity;
import com.pelbelor.hyw.aphone.activity.message.MessageBoxActivity;
import com.pelbelor.hyw.aphone.activity.message.MessageDetailActivity;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;

/**
 * Opens what an ad or a message points at: the app screen named by op_name, else the web page at
 * redirect_url.
 */
public class JumpHelper {

    public static final String OP_HOME_SCHOOL = "home_school";
    public static final String OP_CALENDAR = "calendar";
    public static final String OP_HABIT = "habit";
    /**
     * source_id is the user habit id.
     */
    public static final String OP_HABIT_DETAIL = "habit_detail";
    public static final String OP_MESSAGE = "message";
    public static final String OP_USER = "user";
    public static final String OP_CHILD_MEMBER = "child_member";

    /**
     * needNavigation is passed to the web view screen (its title bar).
     */
    public static void jump(Context context, JumpOpEntity op, boolean needNavigation) {
        open(context, op, needNavigation);
    }

    /**
     * The message's jump_op first, then its redirect_url; otherwise the message is shown in full.
     */
    public static void handleMessageJump(Context context, MessageEntity message, boolean needNavigation) {
        JumpOpEntity op = message.getJumpOpEntity();
        // An op that opens nothing (unknown name and no URL) falls through to the message's own
        // fields.
        if (op != null && open(context, op, needNavigation)) {
            return;
        }
        if (!TextUtils.isEmpty(message.redirect_url)) {
            CommonWebViewActivity.start(context, message.redirect_url, needNavigation);
        } else {
            MessageDetailActivity.start(context, message);
        }
    }

    private static boolean open(Context context, JumpOpEntity op, boolean needNavigation) {
        // A switch on a null String throws NullPointerException, so null becomes "", which matches
        // no case.
        String name = op.op_name == null ? "" : op.op_name;
        switch (name) {
            case OP_HOME_SCHOOL:
                MainActivity.startAtPosition(context, 1);
                return true;
            case OP_CALENDAR:
                MainActivity.startAtPosition(context, 2);
                return true;
            case OP_HABIT:
                HomeHabitActivity.start(context);
                return true;
            case OP_HABIT_DETAIL:
                // source_id is cast to int for the habit id; the other arguments are fixed.
                HabitDetailActivity.start(context, new HabitParamsEntity((int) op.source_id, 0, "", null));
                return true;
            case OP_MESSAGE:
                MessageBoxActivity.start(context);
                return true;
            case OP_USER:
                UserHomeActivity.start(context);
                return true;
            case OP_CHILD_MEMBER:
                ChildMemberWebViewActivity.start(context);
                return true;
        }
        // Reached for any op_name outside the cases, including empty; e.g. op_name "banner" with a
        // redirect_url opens that page.
        if (!TextUtils.isEmpty(op.redirect_url)) {
            CommonWebViewActivity.start(context, op.redirect_url, needNavigation);
            return true;
        }
        return false;
    }
}
