/*
 * Drives the parent's habit screens end to end against the test server, signing in as one parent
 * and tapping through MainActivity, HomeHabitActivity, AddHabitActivity, SearchHabitActivity,
 * HabitDetailActivity, HabitSettingActivity and HabitSignInActivity. Each test first seeds
 * server.habits and server.accounts, then opens screens through the private helpers and waits on
 * visible text or server state instead of fixed delays. The helpers depend on each other in order:
 * openHabitHome must run before openBrowse or openJoinedDetail, since those start from the home
 * screen it returns.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.Habits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The children's habits, reached as a user reaches them: MainActivity's tab 3 (iv_study), then
 * StudyManageFragment's row "我的习惯" (ll_habit) opens HomeHabitActivity.
 */
public class HabitJobsTest extends AppTestCase {

    /**
     * The signed-in parent; CHILD_PHONE is the child whose uid the habits are joined for.
     */
    private static final String PHONE = "13800000010";
    private static final String CHILD_PHONE = "13900000001";

    /**
     * Runs the frames the last step asked for, so none is left for the next test's start. (Screens of
     * earlier tests stay registered on EventBus and may answer a FlagEvent with a toast of their own,
     * hence ShadowToast.showedToast after one is posted.)
     */
    @After
    public void settle() {
        idleFor(1000);
    }

    /**
     * Looked up on each call from the server's accounts, so it matches whatever uid that account
     * was given.
     */
    private long child() {
        return server.accounts.uidOf(CHILD_PHONE);
    }

    /**
     * The study tab has to be selected first, because the habit row is only reachable on that tab.
     */
    private HomeHabitActivity openHabitHome(MainActivity main) {
        click(main, R.id.iv_study);
        click(main, R.id.ll_habit);
        HomeHabitActivity home = next(main, HomeHabitActivity.class);
        // A non-empty count line marks the habit list reply as handled, so callers can read the
        // pager and texts straight away.
        waitFor(() -> text(home, R.id.tv_has_habit_count).length() > 0);
        return home;
    }

    private AddHabitActivity openBrowse(HomeHabitActivity home) {
        click(home, R.id.iv_add_letter);
        AddHabitActivity add = next(home, AddHabitActivity.class);
        // The list view may not exist yet, so it is null-checked before its adapter is read; more
        // than one item means real rows have been bound.
        waitFor(() -> add.findViewById(R.id.rv_result) != null
                && ((RecyclerView) add.findViewById(R.id.rv_result)).getAdapter().getItemCount() > 1);
        return add;
    }

    /**
     * Only valid for a child with a joined habit, since it taps the enter button on the home
     * pager.
     */
    private HabitDetailActivity openJoinedDetail(HomeHabitActivity home) {
        click(home, R.id.btn_enter);
        HabitDetailActivity detail = next(home, HabitDetailActivity.class);
        // The settings link turning visible is the sign that the detail loaded as a joined habit;
        // a habit not yet joined shows the join button instead.
        waitFor(() -> detail.findViewById(R.id.tv_setting).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Scrolls the screen's (first) list to its end and tells whether the text is shown in it. */
    private boolean listShows(android.app.Activity screen, String text) {
        // The detail screen's feed has a different id from the result lists of the browse and
        // search screens.
        RecyclerView list = screen.findViewById(screen instanceof HabitDetailActivity ? R.id.recyclerView : R.id.rv_result);
        // Returns false while the list is not inflated, so waitFor keeps polling instead of
        // failing.
        if (list == null) {
            return false;
        }
        // Scrolling to the last item can trigger the next page load; the short idle lets rows bind
        // before their texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        return texts(list).contains(text);
    }

    /**
     * Only looks at rows currently attached to the list, without scrolling, so the row has to be
     * on screen already.
     */
    private void clickRow(android.app.Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.rv_result);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Lists the visible texts so a failure shows what the list held.
        throw new AssertionError(text + " not in " + texts(list));
    }

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void habitHomeShowsTheChildsHabitPages() {
        MainActivity main = signIn(PHONE);
        // Habit ids are given as the server knows them; the returned value is the user-habit id
        // used to change that record.
        int reading = server.habits.joinHabit(child(), 1);
        int bed = server.habits.joinHabit(child(), 4);
        // joined yesterday: the app's clock under Robolectric may run behind the server's
        server.habits.userHabit(reading).start_time -= 86400;
        server.habits.userHabit(bed).start_time -= 86400;
        // One sign on reading: with the default goal of 21 days that leaves 20, while bed, never
        // signed, still shows 21.
        server.habits.addSign(reading, "读了三页", System.currentTimeMillis() / 1000);
        HomeHabitActivity home = openHabitHome(main);

        assertEquals("小明", text(home, R.id.tv_RightTitle));
        // The limit is five habits (see habitHomeAtTheLimitRefusesToAddMore); two joined leaves 5
        // - 2 = 3.
        assertEquals("还可以加入 3 个好习惯", text(home, R.id.tv_has_habit_count));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("早起读书", "距离目标还有20天", "已打卡",
                "自己叠被子", "距离目标还有21天", "打卡")));
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_habit).getVisibility());
    }

    @Test
    public void habitHomeWithoutHabitsShowsTheEmptyStateAndTheRuleAndCountDialogs() {
        // No habits joined, so the empty block shows and the pager stays hidden.
        HomeHabitActivity home = openHabitHome(signIn(PHONE));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_habit).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.viewPager).getVisibility());

        // The rule dialog and the count dialog are each opened and closed, and the test checks
        // that each close button really dismisses its dialog.
        click(home, R.id.iv_habit_rule);
        Dialog rule = dialog();
        assertTrue(texts(rule.getWindow().getDecorView()).contains("习惯分规则"));
        rule.findViewById(R.id.btn_close).performClick();
        idleFor(100);
        assertFalse(rule.isShowing());

        click(home, R.id.tv_has_habit_count);
        Dialog count = dialog();
        assertTrue(texts(count.getWindow().getDecorView()).contains("习惯数量"));
        count.findViewById(R.id.iv_cancel).performClick();
        idleFor(100);
        assertFalse(count.isShowing());
    }

    @Test
    public void habitHomeAtTheLimitRefusesToAddMore() {
        MainActivity main = signIn(PHONE);
        // Joins ids 1 through 5, which fills the five-habit limit.
        for (int habit = 1; habit <= 5; habit++) {
            server.habits.joinHabit(child(), habit);
        }
        HomeHabitActivity home = openHabitHome(main);
        assertEquals("您已加入 5 个好习惯", text(home, R.id.tv_has_habit_count));
        click(home, R.id.iv_add_letter);
        // The add button is refused on the client with a toast naming the child, and no browse
        // screen is opened.
        assertTrue(ShadowToast.showedToast("\"小明\"可加入习惯数已达上限"));
    }

    @Test
    public void switchChildReloadsTheHabitHomeForThatChild() {
        server.accounts.login(PHONE);
        // A second child for the same parent; the home screen opens on this child rather than on
        // the one from CHILD_PHONE.
        long hong = server.accounts.addChild(server.accounts.uidOf(PHONE), "13900000002", "小红", 2);
        MainActivity main = signIn(PHONE);
        server.habits.joinHabit(hong, 2);
        server.habits.joinHabit(child(), 3);
        HomeHabitActivity home = openHabitHome(main);
        assertEquals("小红", text(home, R.id.tv_RightTitle));

        // The child name in the title bar opens the chooser; grid position 1 is the other child.
        click(home, R.id.tv_RightTitle);
        Dialog chooser = dialog();
        GridView grid = chooser.findViewById(R.id.gv_child);
        // The grid item is built and clicked through the adapter because the dialog's grid is not
        // laid out under the test.
        grid.getAdapter().getView(1, null, grid).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> texts(home).contains("整理书包"));

        assertEquals("小明", text(home, R.id.tv_RightTitle));
        // The earlier child's habit must be gone, not merely joined by the new child's rows.
        assertFalse(texts(home).contains("每日练字"));
        assertEquals(child(), ChildCache.getCurrentChild().child_uid);
    }

    @Test
    public void browseHabitsByCategoryPagesByTen() {
        MainActivity main = signIn(PHONE);
        // Eleven extra habits in category 1 push that category past one page of ten.
        for (int i = 1; i <= 11; i++) {
            server.habits.addHabit(1, "读书" + i);
        }
        AddHabitActivity add = openBrowse(openHabitHome(main));
        ViewPager pager = add.findViewById(R.id.vp_content);
        // Category titles come from the server's category order: index 0 is study, index 2 is
        // sport.
        assertEquals("学习习惯", pager.getAdapter().getPageTitle(0));
        assertEquals("运动习惯", pager.getAdapter().getPageTitle(2));

        // the first page holds 10 habits; scrolling to its end loads the last 4
        waitFor(() -> listShows(add, "读书11"));
        // Once the last page is in, the list ends with its no-more-data footer.
        assertTrue(listShows(add, "没有更多数据"));
    }

    @Test
    public void browseHabitsShowsALoadErrorWithRetry() throws Exception {
        HomeHabitActivity home = openHabitHome(signIn(PHONE));
        // Stopped before the browse screen opens, so its first category load fails.
        server.stop();
        click(home, R.id.btn_add_habit);
        AddHabitActivity add = next(home, AddHabitActivity.class);
        View loading = add.findViewById(R.id.rl_loading);
        // The loading view switches to its tap-to-retry text on failure.
        waitFor(() -> texts(loading).contains("点击重试"));

        server.start();
        // The whole loading view is the retry target; a successful reload hides it.
        loading.performClick();
        waitFor(() -> listShows(add, "早起读书"));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void searchHabitsAfterTypingStops() {
        AddHabitActivity add = openBrowse(openHabitHome(signIn(PHONE)));
        click(add, R.id.ll_search);
        SearchHabitActivity search = next(add, SearchHabitActivity.class);
        EditText field = search.findViewById(R.id.et_search);

        // The search runs only after typing pauses: at 300 ms nothing is shown yet, and by 600 ms
        // the results are expected.
        field.setText("书");
        idleFor(300);
        assertFalse(listShows(search, "早起读书"));
        idleFor(300);
        waitFor(() -> listShows(search, "整理书包"));
        assertTrue(listShows(search, "早起读书"));

        // a new keyword replaces the rows
        field.setText("跳绳");
        // Waiting the full 600 ms lets the pause pass before polling for the new rows.
        idleFor(600);
        waitFor(() -> listShows(search, "每天跳绳"));
        assertFalse(listShows(search, "早起读书"));

        // a keyword without hits empties the list
        field.setText("游泳");
        // A keyword with no hits shows the empty-data row, and the earlier hits are gone.
        idleFor(600);
        waitFor(() -> listShows(search, "暂无数据"));
        assertFalse(listShows(search, "每天跳绳"));
    }

    @Test
    public void joinAHabitFromItsDetailThroughTheSettings() {
        MainActivity main = signIn(PHONE);
        HomeHabitActivity home = openHabitHome(main);
        AddHabitActivity add = openBrowse(home);
        clickRow(add, "早起读书");
        HabitDetailActivity detail = next(add, HabitDetailActivity.class);
        // A habit nobody has joined shows zero participating parents and the join button.
        assertTrue(texts(detail).containsAll(Arrays.asList("已有0位家长参与", "加入习惯")));

        click(detail, R.id.btn_join);
        HabitSettingActivity setting = next(detail, HabitSettingActivity.class);
        // The goal field is pre-filled with the default of 21 days.
        assertEquals("21", text(setting, R.id.et_sign_days));
        ((EditText) setting.findViewById(R.id.et_sign_days)).setText("30");
        ((EditText) setting.findViewById(R.id.et_reward)).setText("去公园");
        click(setting, R.id.btn_confirm);
        // Saving a new habit finishes both the settings screen and the detail it was opened from.
        waitFor(setting::isFinishing);

        assertTrue(ShadowToast.showedToast("加入成功"));
        // The detail screen closes together with the settings screen.
        assertTrue(detail.isFinishing());
        // The first join on the server gets user-habit id 1.
        Habits.UserHabit joined = server.habits.userHabit(1);
        assertEquals(child(), joined.child_uid);
        assertEquals(1, joined.habit_id);
        assertEquals(30, joined.sign_days);
        assertEquals("去公园", joined.reward);
        // the home screen reloads and shows the new habit
        waitFor(() -> texts(home).contains("距离目标还有30天"));
    }

    @Test
    public void changeTheSettingsOfAJoinedHabit() {
        MainActivity main = signIn(PHONE);
        int joined = server.habits.joinHabit(child(), 1);
        HabitDetailActivity detail = openJoinedDetail(openHabitHome(main));

        click(detail, R.id.tv_setting);
        HabitSettingActivity setting = next(detail, HabitSettingActivity.class);
        // For a joined habit the confirm button reads save instead of join.
        assertEquals("保存", text(setting, R.id.btn_confirm));
        ((EditText) setting.findViewById(R.id.et_sign_days)).setText("");
        // An empty goal is refused with a toast before anything is sent.
        click(setting, R.id.btn_confirm);
        assertEquals("请输入打卡天数", toast());

        ((EditText) setting.findViewById(R.id.et_sign_days)).setText("40");
        ((android.widget.CheckBox) setting.findViewById(R.id.cb_remind)).setChecked(true);
        // The checked remind box reaches the server as remind_after_sign = 1.
        click(setting, R.id.btn_confirm);
        waitFor(setting::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals(40, server.habits.userHabit(joined).sign_days);
        assertEquals(1, server.habits.userHabit(joined).remind_after_sign);
        // Unlike a join, saving changes leaves the detail screen open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void pullToRefreshAJoinedHabitWhileOfflineStopsTheSpinner() {
        MainActivity main = signIn(PHONE);
        server.habits.joinHabit(child(), 1);
        HabitDetailActivity detail = openJoinedDetail(openHabitHome(main));
        // Lets the detail's first load finish, so the failing request is the refresh and not the
        // initial load.
        waitForReplies();
        server.stop();
        SwipeRefreshLayout pull = detail.findViewById(R.id.refresh_layout);
        // what a pull does: the spinner shows and the screen is told to refresh
        pull.setRefreshing(true);
        detail.onRefresh();
        waitForReplies();
        // The spinner has to stop even though the refresh request failed.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void signInWithAPhotoIsSentAgainAfterTheSignFailed() throws Exception {
        MainActivity main = signIn(PHONE);
        // joined yesterday, so today's sign is open
        server.habits.userHabit(server.habits.joinHabit(child(), 1)).start_time -= 86400;
        HomeHabitActivity home = openHabitHome(main);
        click(home, R.id.fl_clock_in);
        HabitSignInActivity sign = next(home, HabitSignInActivity.class);
        ((EditText) sign.findViewById(R.id.et_content)).setText("读了五页");
        GridView photos = sign.findViewById(R.id.gv_photo);
        // Populates the grid's items so child 0, the add-photo cell, exists to be clicked.
        shadowOf(photos).populateItems();
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        File photo = new File(app().getCacheDir(), "book.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stands for the album picker's choice: the picker's static result callback is given a
        // real 40x40 PNG from the cache dir.
        AlbumFile file = new AlbumFile();
        file.setPath(photo.getPath());
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(file)));
        sign.findViewById(R.id.toolbar_right).performClick();
        // the network drops once the photo is up, before the app reads the answer and sends the sign
        for (int i = 0; i < 1000 && server.files.uploadCount() == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        server.stop();
        waitForReplies();
        // With the network down, no sign with id 1 exists on the server.
        assertEquals(null, server.habits.sign(1));

        server.start();
        // A second tap on the send button has to resend the sign after the server is back.
        click(sign, R.id.toolbar_right);
        waitFor(() -> server.habits.sign(1) != null);
        // The retried sign carries exactly the one photo.
        assertEquals(1, server.habits.sign(1).sign_images.size());
    }

    @Test
    public void shareAJoinedHabitFromItsDetail() {
        MainActivity main = signIn(PHONE);
        server.habits.joinHabit(child(), 1);
        HabitDetailActivity detail = openJoinedDetail(openHabitHome(main));
        // The share button ends with a success toast, polled for because it arrives after a reply.
        click(detail, R.id.iv_share);
        waitFor(() -> "分享成功".equals(toast()));
    }

    @Test
    public void praiseACheckInOnceInTheHabitFeed() {
        MainActivity main = signIn(PHONE);
        server.habits.joinHabit(child(), 1);
        // A second parent's child joins the same habit, so the feed shows someone else's sign.
        long gang = server.accounts.addChild(server.accounts.uidOf("13800000099"), "13900000099", "小刚", 1);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 5);
        // Dated today at 08:05 local time; the feed shows only the clock time.
        Habits.Sign sign = server.habits.addSign(server.habits.joinHabit(gang, 1), "小刚读完了", at.getTimeInMillis() / 1000);
        HabitDetailActivity detail = openJoinedDetail(openHabitHome(main));
        waitFor(() -> listShows(detail, "小刚读完了"));
        // A new sign starts with zero praises.
        assertTrue(listShows(detail, "08:05"));
        assertTrue(listShows(detail, "鼓励 0"));

        RecyclerView feed = detail.findViewById(R.id.recyclerView);
        // After listShows scrolled to the end, the second-to-last attached child is the row of
        // this sign.
        View row = feed.getChildAt(feed.getChildCount() - 2);
        row.findViewById(R.id.tv_praise).performClick();
        // Polls the server until this parent's uid is in the sign's praiser set.
        waitFor(() -> sign.praisers.contains(server.accounts.uidOf(PHONE)));
        idleFor(100);
        // The row is looked up again after the idle, since the list may have rebound its children.
        row = feed.getChildAt(feed.getChildCount() - 2);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_praise)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_praise_one).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_praise_heart).getVisibility());

        // a second tap changes nothing
        row.findViewById(R.id.tv_praise).performClick();
        // The second tap must send no second praise: the count stays 1 and the server keeps one
        // praiser.
        idleFor(100);
        row = feed.getChildAt(feed.getChildCount() - 2);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_praise)).getText().toString());
        assertEquals(1, sign.praisers.size());
    }
}
