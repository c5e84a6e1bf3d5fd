/*
 * Checks the main screen after sign-in: tab switching by the bottom icons with swiping locked, a
 * double back press to exit, the gesture-password hint shown only once, and the home popup ad
 * governed by its stored show time. The ad table persists across tests, so settle empties it after
 * each one, and the ad test also empties it before seeding.
 */
package com.pelbelor.hyw.aphone.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.TabPagerAdapter;
import com.pelbelor.hyw.aphone.dao.AdDao;
import com.pelbelor.hyw.aphone.entity.AdEntity;
import com.pelbelor.hyw.aphone.fragment.CommonWebFragment;
import com.pelbelor.hyw.aphone.fragment.HomeSchoolFragment;
import com.pelbelor.hyw.aphone.fragment.ParentCalendarFragment;
import com.pelbelor.hyw.aphone.fragment.StudyManageFragment;
import com.pelbelor.hyw.aphone.fragment.TeachMethodFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainJobsTest extends AppTestCase {

    private static final String PHONE = "13800000018";

    /**
     * The app's ad table outlives a test's application here; ads stored by a test go with it. The
     * last screen changes run while the application is still up.
     */
    @After
    public void settle() {
        AdDao.getInstance().deleteAll();
        idleFor(2000);
    }

    @Test
    public void tabsSwitchByTheirIconsAndNotBySwiping() {
        MainActivity main = signIn(PHONE);
        ViewPager pager = main.findViewById(R.id.vp_main);
        int[] icons = {R.id.iv_teach, R.id.iv_school, R.id.iv_calendar, R.id.iv_study, R.id.iv_user};
        Class<?>[] pages = {TeachMethodFragment.class, HomeSchoolFragment.class, ParentCalendarFragment.class,
                StudyManageFragment.class, CommonWebFragment.class};
        // Walking from the last tab back to the first makes every click change the page and leaves
        // tab 0 selected for the swipe check.
        for (int tab = 4; tab >= 0; tab--) {
            click(main, icons[tab]);
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(pages[tab], ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getClass());
            for (int other = 0; other < icons.length; other++) {
                // Only the clicked icon is selected.
                assertEquals(other == tab, main.findViewById(icons[other]).isSelected());
            }
        }
        long time = SystemClock.uptimeMillis();
        // A right-to-left drag over half the pager, which would page forward if swiping worked;
        // the page stays at 0.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, pager.getWidth() / 2f, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10, 300, 0));
        idleFor(1000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = signIn(PHONE);
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // 2100 ms runs past the two-second window, so the next press only warns again; the press
        // after it, inside the window, finishes main.
        idleFor(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gestureHintShowsOnceOnly() {
        MainActivity main = signIn(PHONE);
        AlertDialog hint = (AlertDialog) dialog();
        assertTrue(hint.isShowing());
        assertTrue(texts(hint.getWindow().getDecorView()).contains("为了保护孩子的信息安全，是否设置手势密码？"));
        hint.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(hint.isShowing());
        // Shown dialogs accumulate across starts; the second start adds no AlertDialog beside the
        // first hint.
        start(MainActivity.class, new Intent(app(), MainActivity.class));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == hint || !(shown instanceof AlertDialog));
        }
    }

    @Test
    public void homePopupAdShowsAfterLoginThenOnlyOnceItsIntervalHasPassed() throws Exception {
        AdDao.getInstance().deleteAll();
        // interval_time is in seconds, matching the 3600 taken off last_show_time below: one hour.
        server.app.addAd(1, "暑期活动", "summer.png", new byte[]{1, 2, 3}, null).interval_time = 3600;
        signIn(PHONE);
        assertEquals(1, adDialogs().size());
        adDialogs().get(0).findViewById(R.id.iv_close).performClick();
        start(MainActivity.class, new Intent(app(), MainActivity.class));
        // Inside the interval the next start shows no ad.
        assertEquals(0, adDialogs().size());
        // an hour on: the stored show time moved back instead of waiting
        AdEntity stored = AdDao.getInstance().findByType(1);
        // Moving the stored show time back one interval makes the ad due on the next start.
        stored.last_show_time -= 3600;
        AdDao.getInstance().saveOrUpdate(stored);
        start(MainActivity.class, new Intent(app(), MainActivity.class));
        waitFor(() -> adDialogs().size() == 1);
    }

    private static List<Dialog> adDialogs() {
        List<Dialog> ads = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Ad dialogs are told apart by their image view, and only those still showing count.
            if (dialog.isShowing() && dialog.findViewById(R.id.iv_img) != null) {
                ads.add(dialog);
            }
        }
        return ads;
    }
}
