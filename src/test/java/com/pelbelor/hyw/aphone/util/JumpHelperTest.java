/*
 * Checks which screen JumpHelper opens for a jump operation or a message, reading the Intent that
 * Robolectric records when the application starts an activity. Each op sets a screen name, a
 * source id (-1 where none is used) and a redirect URL. A known name decides the screen even when
 * a URL is also given, and the URL is used when the name is unknown.
 */
package com.pelbelor.hyw.aphone.util;

import android.app.Application;
import android.content.Intent;

import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.habit.HabitDetailActivity;
import com.pelbelor.hyw.aphone.activity.message.MessageDetailActivity;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JumpHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static JumpOpEntity op(String name, long sourceId, String url) {
        JumpOpEntity op = new JumpOpEntity();
        op.op_name = name;
        op.source_id = sourceId;
        op.redirect_url = url;
        return op;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls read the started
     * activities in order and give null once none is left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void namedScreenWinsOverTheUrl() {
        // "calendar" opens the main screen at position 2 despite the URL; the default of -1 makes
        // a missing extra fail the check.
        JumpHelper.jump(app, op("calendar", -1, "https://web.app.example/a.html"), false);
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(MainActivity.EXTRA_POSITION, -1));

        // The op's source id, 7, arrives as the user habit id of a serialized HabitParamsEntity.
        JumpHelper.jump(app, op("habit_detail", 7, null), false);
        intent = started();
        assertEquals(HabitDetailActivity.class.getName(), intent.getComponent().getClassName());
        HabitParamsEntity params = (HabitParamsEntity) intent.getSerializableExtra("KEY_HABIT_PARAMS");
        assertEquals(7, params.getUserHabitId());
    }

    @Test
    public void unknownOpWithUrlOpensTheWebView() {
        // An unknown name with a URL falls back to the web view, which gets the URL under the
        // "URL" extra.
        JumpHelper.jump(app, op("no_such_screen", -1, "https://web.app.example/a.html"), false);
        Intent intent = started();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://web.app.example/a.html", intent.getStringExtra("URL"));
    }

    @Test
    public void messageWithoutTargetOpensItsDetail() {
        // A message with neither a jump op nor a URL opens its own detail screen.
        MessageEntity message = new MessageEntity();
        message.title = "通知";
        JumpHelper.handleMessageJump(app, message, false);
        assertEquals(MessageDetailActivity.class.getName(), started().getComponent().getClassName());

        // jump_op is JSON text naming an unknown op, so the message's redirect_url decides and the
        // web view opens.
        message.jump_op = "{\"op_name\":\"no_such_screen\"}";
        message.redirect_url = "https://web.app.example/m.html";
        JumpHelper.handleMessageJump(app, message, false);
        assertEquals(CommonWebViewActivity.class.getName(), started().getComponent().getClassName());
    }
}
