package com.pelbelor.hyw.aphone.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;

import org.junit.Test;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GestureJobsTest extends AppTestCase {

    private static final String PHONE = "13800000008";

    @Test
    public void setGesturePasswordFromTheMainScreenHint() {
        MainActivity main = signIn(PHONE);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GestureSettingActivity setting = next(main, GestureSettingActivity.class);
        draw(setting, R.id.lpv_patternView, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", hint(setting));
        draw(setting, R.id.lpv_patternView, 1, 2, 5, 8);
        Accounts.User user = server.accounts.user(server.accounts.uidOf(PHONE));
        waitFor(() -> user.is_secret == 1);
        assertEquals(1258, user.secret_code);
        assertEquals("设置成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }

    private static String hint(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_msg_hint)).getText().toString();
    }

    /** Draws a pattern through the cells (0 to 8, row by row) with one touch. */
    private void draw(Activity screen, int padId, int... cells) {
        View pad = screen.findViewById(padId);
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = pad.getWidth() / 3f * (cells[i] % 3 + 0.5f);
            y = pad.getHeight() / 3f * (cells[i] / 3 + 0.5f);
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(0);
    }
}
