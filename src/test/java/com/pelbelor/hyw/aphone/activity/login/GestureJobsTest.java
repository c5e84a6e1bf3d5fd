/*
 * Drives the gesture-password screens against the test server by drawing patterns on the pattern
 * pads with synthetic touches. GestureSettingActivity both sets and clears a gesture
 * (EXTRA_OPEN_PWD true sets, false clears), and VerifyGestureActivity unlocks the app on entry or
 * on return. The tests check hints, toasts, results and the server's user record, including the
 * five-try lockout stored under a per-user settings key. userWithGesture gives the account a
 * stored code whose digits are the drawn cell numbers, and it has to run before signIn.
 */
package com.pelbelor.hyw.aphone.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.WelcomeActivity;
import com.pelbelor.hyw.aphone.activity.me.SettingActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;


import server.Accounts;
import zhl.common.utils.SettingsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GestureJobsTest extends AppTestCase {

    /**
     * The signed-in parent's phone; all tests in this class use this one account.
     */
    private static final String PHONE = "13800000008";

    /** Lets the delayed hint and pattern changes run while this test's application is still up. */
    @After
    public void settle() {
        idleFor(2000);
    }

    @Test
    public void setGesturePasswordFromTheMainScreenHint() {
        // After sign-in, an account without a gesture sees a dialog suggesting one; its positive
        // button opens the setting screen.
        MainActivity main = signIn(PHONE);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GestureSettingActivity setting = next(main, GestureSettingActivity.class);
        draw(setting, R.id.lpv_patternView, 1, 2, 5, 8);
        // A first valid pattern is only remembered; the screen asks for it a second time.
        assertEquals("请再次绘制手势密码", hint(setting));
        draw(setting, R.id.lpv_patternView, 1, 2, 5, 8);
        Accounts.User user = server.accounts.user(server.accounts.uidOf(PHONE));
        waitFor(() -> user.is_secret == 1);
        // Cells 1, 2, 5, 8 are stored as the number 1258.
        assertEquals(1258, user.secret_code);
        assertEquals("设置成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void settingRefusesShortAndUnmatchedPatternsAndStartsOverOnReset() {
        signIn(PHONE);
        // EXTRA_OPEN_PWD true opens the screen in its set mode.
        Intent intent = new Intent(app(), GestureSettingActivity.class).putExtra(GestureSettingActivity.EXTRA_OPEN_PWD, true);
        GestureSettingActivity setting = start(GestureSettingActivity.class, intent);
        assertTrue(texts(setting).contains("设置手势密码"));
        // Three cells are too few: at least four are needed, and the hint turns red.
        draw(setting, R.id.lpv_patternView, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", hint(setting));
        assertEquals(app().getResources().getColor(R.color.red_f4333c), ((TextView) setting.findViewById(R.id.tv_msg_hint)).getCurrentTextColor());
        draw(setting, R.id.lpv_patternView, 1, 2, 5, 8);
        // The second drawing differs from the first (1,2,5,8 then 3,4,5,8) and is refused.
        draw(setting, R.id.lpv_patternView, 3, 4, 5, 8);
        assertEquals("与上次绘制不一致，请重新绘制", hint(setting));
        // The toolbar's right button forgets the first drawing and starts over.
        click(setting, R.id.toolbar_right);
        assertEquals("请绘制手势密码", hint(setting));
        draw(setting, R.id.lpv_patternView, 3, 4, 5, 8);
        draw(setting, R.id.lpv_patternView, 3, 4, 5, 8);
        Accounts.User user = server.accounts.user(server.accounts.uidOf(PHONE));
        // Cells 3, 4, 5, 8 drawn twice store the code 3458.
        waitFor(() -> user.secret_code == 3458);
    }

    @Test
    public void turnGesturePasswordOffFromSettings() {
        // The server record is kept so the test can watch it change when the gesture is turned
        // off.
        Accounts.User user = userWithGesture(1258);
        signIn(PHONE);
        SettingActivity settings = start(SettingActivity.class, new Intent(app(), SettingActivity.class));
        assertTrue(texts(settings).contains("已开启"));
        click(settings, R.id.ll_gesture);
        GestureSettingActivity close = next(settings, GestureSettingActivity.class);
        assertTrue(texts(close).contains("关闭手势密码"));
        draw(close, R.id.lpv_patternView, 1, 2, 5, 8);
        // Drawing the stored pattern on the close screen turns the gesture off and resets the code
        // to 0.
        waitFor(() -> user.is_secret == 0);
        assertEquals(0, user.secret_code);
        assertEquals("手势密码取消成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
    }

    @Test
    public void closingCountsDownFiveTriesThenLocksOutEvenAfterLeaving() {
        userWithGesture(1258);
        signIn(PHONE);
        Intent intent = new Intent(app(), GestureSettingActivity.class).putExtra(GestureSettingActivity.EXTRA_OPEN_PWD, false);
        GestureSettingActivity close = start(GestureSettingActivity.class, intent);
        // Each wrong drawing lowers the count left: four misses show 4, 3, 2 and 1.
        for (int left = 4; left >= 1; left--) {
            draw(close, R.id.lpv_patternView, 0, 1, 2, 5);
            assertEquals("手势密码错误，还可以输入" + left + "次", hint(close));
        }
        // The fifth miss starts a 60-second lockout.
        draw(close, R.id.lpv_patternView, 0, 1, 2, 5);
        assertEquals("错误次数过多，请60秒后再试", hint(close));
        // A fresh screen still honours the lockout, so the correct pattern is refused while the
        // remaining seconds are shown.
        GestureSettingActivity again = start(GestureSettingActivity.class, intent);
        draw(again, R.id.lpv_patternView, 1, 2, 5, 8);
        assertTrue(hint(again).matches("请\\d+秒后再试"));
        assertFalse(again.isFinishing());
        // a minute on: the stored lockout start moved back instead of waiting
        String key = App.getUserId() + "_KEY_GESTURE_RETRY_close";
        // The stored start is pushed 61000 ms back, one second past the 60-second lockout, so the
        // next screen treats it as over.
        SettingsUtil.putLong(app(), key, SettingsUtil.getLong(app(), key, 0L) - 61000);
        GestureSettingActivity later = start(GestureSettingActivity.class, intent);
        draw(later, R.id.lpv_patternView, 1, 2, 5, 8);
        assertEquals("手势密码取消成功", toast());
    }

    @Test
    public void verifyGestureOnEntryFromWelcomeOpensTheMainScreen() {
        userWithGesture(1258);
        signIn(PHONE);
        // With a gesture set, the welcome screen sends a signed-in user to the verify screen
        // first.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        VerifyGestureActivity verify = next(welcome, VerifyGestureActivity.class);
        draw(verify, R.id.lpv_lockPatternView, 1, 2, 5, 8);
        next(verify, MainActivity.class);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void returningToTheAppAsksForTheGestureOnceUntilItIsDrawn() {
        userWithGesture(1258);
        MainActivity main = signIn(PHONE);
        // Sends the app to the background; resuming MainActivity afterwards is what asks for the
        // gesture.
        leaveApp();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        VerifyGestureActivity verify = next(main, VerifyGestureActivity.class);
        draw(verify, R.id.lpv_lockPatternView, 1, 2, 5, 8);
        assertTrue(verify.isFinishing());
        // A correct gesture only closes the verify screen, starting nothing new.
        assertNull(shadowOf(verify).getNextStartedActivity());
        // A second resume must not ask again once the gesture was drawn.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fiveWrongGesturesLockTheUnlockScreenForAMinute() {
        userWithGesture(1258);
        signIn(PHONE);
        VerifyGestureActivity verify = start(VerifyGestureActivity.class, new Intent(app(), VerifyGestureActivity.class));
        // Four misses leave one try, as the hint shows.
        for (int i = 0; i < 4; i++) {
            draw(verify, R.id.lpv_lockPatternView, 0, 1, 2, 5);
        }
        assertEquals("手势密码错误，还可以输入1次", hint(verify));
        draw(verify, R.id.lpv_lockPatternView, 0, 1, 2, 5);
        assertEquals("错误次数过多，请60秒后再试", hint(verify));
        // The lockout also holds for a freshly started verify screen.
        VerifyGestureActivity again = start(VerifyGestureActivity.class, new Intent(app(), VerifyGestureActivity.class));
        draw(again, R.id.lpv_lockPatternView, 1, 2, 5, 8);
        assertTrue(hint(again).matches("请\\d+秒后再试"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void forgotGestureLogsOutAndOpensWelcome() {
        userWithGesture(1258);
        MainActivity main = signIn(PHONE);
        VerifyGestureActivity verify = start(VerifyGestureActivity.class, new Intent(app(), VerifyGestureActivity.class));
        // Forgetting the gesture asks for confirmation; its positive button logs out.
        click(verify, R.id.tv_forget_gesture);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the logout and the finishing of screens take effect before the
        // checks.
        idleFor(0);
        assertFalse(App.isLogin());
        assertTrue(main.isFinishing());
        assertTrue(verify.isFinishing());
        next(verify, WelcomeActivity.class);
    }

    /** The account has a gesture on the server, set on another day (cells as digits). */
    private Accounts.User userWithGesture(int code) {
        // Logs the account in on the server and changes that user's record, which later calls of
        // server.accounts.user return.
        server.accounts.login(PHONE);
        Accounts.User user = server.accounts.user(server.accounts.uidOf(PHONE));
        user.is_secret = 1;
        user.secret_code = code;
        return user;
    }

    private static String hint(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_msg_hint)).getText().toString();
    }

    /** Draws a pattern through the cells (0 to 8, row by row) with one touch. */
    private void draw(Activity screen, int padId, int... cells) {
        View pad = screen.findViewById(padId);
        // All events share one timestamp, which is enough for the pad to read them as one touch.
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell centres are at thirds of the pad: for cell 5, x = width / 3 * 2.5 and y =
            // height / 3 * 1.5.
            x = pad.getWidth() / 3f * (cells[i] % 3 + 0.5f);
            y = pad.getHeight() / 3f * (cells[i] / 3 + 0.5f);
            // The first cell presses down; each later cell is a move to that centre.
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at the last point ends the pattern and makes the pad report it.
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the pad posted so hints and requests are applied before the caller checks
        // them.
        idleFor(0);
    }
}
