/*
 * Drives the parent calendar tab and its event screens against the test server: the day list and
 * ad banner, cached events shown while the server is slow, adding timed, all-day, reminder and
 * repeat events, viewing, editing, deleting, searching, and habit events that open the habit
 * screen. Each test calls account first so uid is set and the event cache is empty, then seeds
 * events before signIn opens main. Events sit on the 15th of next month, apart from today; helpers
 * reach them by paging the month view and tapping views by their visible text.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.habit.HabitDetailActivity;
import com.pelbelor.hyw.aphone.cache.EventCache;
import com.pelbelor.hyw.aphone.fragment.ParentCalendarFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.Calendar.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone tall enough for the month grid and the day's list under it. */
@Config(qualifiers = "w360dp-h760dp")
public class CalendarJobsTest extends AppTestCase {

    private static final String PHONE = "13800000009";

    /**
     * Set by account; event and the server assertions read events by it, so account must run
     * before either.
     */
    private long uid;

    /**
     * The parent's account, so that its events and ads are there before the main screen loads them;
     * the in-memory event cache, which outlives a test, starts empty as in a fresh process.
     */
    private void account() {
        EventCache.clearEvents();
        server.accounts.login(PHONE);
        uid = server.accounts.uidOf(PHONE);
    }

    /** The 15th of next month at that time. */
    private static Calendar nextMonth15(int hour, int minute) {
        // Going via the 1st means the month step never meets a day next month lacks, such as a
        // 31st; the 15th exists in every month. Zeroed seconds and milliseconds let saved times
        // compare exactly.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private Event event(String title, Calendar start, long minutes) {
        // End is start plus the minutes in milliseconds: 90 minutes adds 5,400,000.
        long id = server.calendar.addEvent(uid, title, start.getTimeInMillis(), start.getTimeInMillis() + minutes * 60000);
        // Returns the server's own record, so fields set on it afterwards, such as is_all_day,
        // content or type, are what the app later loads.
        return server.calendar.events(uid).stream().filter(e -> e.id == id).findFirst().get();
    }

    private ParentCalendarFragment calendarTab(MainActivity main) {
        click(main, R.id.iv_calendar);
        // The fragment is looked up after its icon is clicked; if none is found the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParentCalendarFragment) {
                return (ParentCalendarFragment) f;
            }
        }
        throw new AssertionError("no calendar tab");
    }

    /** Swipes the month calendar to next month and taps its 15th. */
    private void openNextMonth15(ParentCalendarFragment tab) {
        ViewGroup months = tab.getView().findViewById(R.id.mcvCalendar);
        ((ViewPager) months).setCurrentItem(((ViewPager) months).getCurrentItem() + 1, false);
        idleFor(100);
        for (int i = 0; i < months.getChildCount(); i++) {
            // The pager keeps neighbouring months as children too; the one whose left edge equals
            // the scroll offset is the month on screen.
            if (months.getChildAt(i).getLeft() == months.getScrollX()) {
                tap(months.getChildAt(i), "15");
                return;
            }
        }
        throw new AssertionError("no month on screen");
    }

    private List<String> dayList(ParentCalendarFragment tab) {
        List<String> out = new ArrayList<>();
        for (String text : texts(tab.getView().findViewById(R.id.rvScheduleList))) {
            // Trimmed so padded labels compare equal.
            out.add(text.trim());
        }
        return out;
    }

    private static String title(ParentCalendarFragment tab) {
        return ((Toolbar) tab.getView().findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static View find(View view, String text) {
        // Subtrees not VISIBLE are skipped, so only text on screen matches; the walk is depth
        // first and returns the first exact match after trimming.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, or the clickable row holding it. */
    private void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest clickable ancestor, since a label itself may not take clicks, as
        // in list rows.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idleFor(10);
    }

    /** Sets the open picker dialog to the time and confirms. */
    private void pick(Calendar time) {
        Dialog picker = dialog();
        List<NumberPicker> columns = new ArrayList<>();
        collectPickers(picker.getWindow().getDecorView(), columns);
        // Values in column order: year, month, day, hour, minute and 0 for a sixth column.
        // Calendar months start at 0, so March, stored as 2, is set as 3. Only as many columns as
        // the dialog holds are set.
        int[] values = {time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 0};
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setValue(values[i]);
        }
        tap(picker.getWindow().getDecorView(), "确定");
    }

    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The screen the activity asked for, not started. */
    private String nextScreen(Activity from) {
        Intent[] started = new Intent[1];
        // Pops the request without starting it, so the caller decides what to start.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    private EventInfoActivity openEventOnNextMonth15(MainActivity main, ParentCalendarFragment tab, String title) {
        openNextMonth15(tab);
        // The day's events arrive from the server, so the title is awaited before the tap.
        waitFor(() -> find(tab.getView().findViewById(R.id.rvScheduleList), title) != null);
        tap(tab.getView().findViewById(R.id.rvScheduleList), title);
        return next(main, EventInfoActivity.class);
    }

    @Test
    public void calendarTabShowsTheSelectedDaysEventsAndTheAdBanner() {
        account();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        // An all-day event covering today from 00:00 for 23 h 59 min.
        event("开家长会", today, 24 * 60 - 1).is_all_day = 1;
        event("看牙医", nextMonth15(10, 0), 60);
        // Two ads of type 3 and one of type 1; the banner is expected to get only the two type-3
        // ads, one indicator point each.
        server.app.addAd(3, "日历广告一", "ad1.png", new byte[]{1}, null);
        server.app.addAd(3, "日历广告二", "ad2.png", new byte[]{2}, null);
        server.app.addAd(1, "首页广告", "ad3.png", new byte[]{3}, null);
        ParentCalendarFragment tab = calendarTab(signIn(PHONE));
        waitFor(() -> dayList(tab).contains("开家长会"));
        // An all-day row shows its label, its title and an in-progress marker.
        assertEquals("[全天, 开家长会, 正在进行]", dayList(tab).toString());
        waitFor(() -> ((ViewGroup) tab.getView().findViewById(R.id.ll_points)).getChildCount() == 2);
        assertTrue(tab.getView().findViewById(R.id.rl_ad).isShown());
        ViewPager ads = tab.getView().findViewById(R.id.vp_ad);
        int shown = ads.getCurrentItem();
        // Just over five seconds moves the banner on one page by itself.
        idleFor(5100);
        assertEquals(shown + 1, ads.getCurrentItem());
        String thisMonth = title(tab);

        openNextMonth15(tab);
        assertEquals(new SimpleDateFormat("yyyy年M月").format(nextMonth15(10, 0).getTime()), title(tab));
        // A timed row lists start, end and title, then a count of days from today.
        assertEquals("[10:00, 11:00, 看牙医]", dayList(tab).subList(0, 3).toString());
        assertTrue(dayList(tab).get(3).endsWith("天以后"));

        // The today button returns to the current month and its events.
        tap(tab.getView(), "今天");
        assertEquals(thisMonth, title(tab));
        assertTrue(dayList(tab).contains("开家长会"));
    }

    @Test
    public void calendarShowsTheCachedEventsUntilTheServerAnswers() {
        account();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        event("开家长会", today, 24 * 60 - 1).is_all_day = 1;
        ParentCalendarFragment first = calendarTab(signIn(PHONE));
        waitFor(() -> dayList(first).contains("开家长会"));
        synchronized (server.calendar) {
            // the main screen opened again while the server holds the event list back
            MainActivity again = start(MainActivity.class, new Intent(app(), MainActivity.class));
            // With the server's answer held back, the event here can only come from the cache
            // filled by the first load.
            assertTrue(dayList(calendarTab(again)).contains("开家长会"));
        }
    }

    @Test
    public void addEventFromTheCalendarTab() {
        account();
        MainActivity main = signIn(PHONE);
        ParentCalendarFragment tab = calendarTab(main);
        tab.getView().findViewById(R.id.iv_add).performClick();
        AddEventActivity add = next(main, AddEventActivity.class);
        click(add, R.id.toolbar_right);
        // Saving without a title is refused with a toast.
        assertEquals("标题不能为空", toast());

        // Tapping a suggested tip fills the title.
        tap(add.findViewById(R.id.fl_tips), "检查孩子作业");
        click(add, R.id.ll_start);
        pick(nextMonth15(19, 0));
        // Picking a start moves the end to the same time until an end is picked.
        assertEquals(((TextView) add.findViewById(R.id.tv_start_time)).getText(), ((TextView) add.findViewById(R.id.tv_end_time)).getText());
        click(add, R.id.ll_end);
        pick(nextMonth15(20, 30));
        ((EditText) add.findViewById(R.id.et_remark)).setText("数学和语文");
        // The counter shows the remark's 5 characters out of 100.
        assertEquals("5/100", ((TextView) add.findViewById(R.id.tv_text_num)).getText().toString());
        click(add, R.id.tv_priority_high);
        click(add, R.id.toolbar_right);
        waitFor(() -> "创建成功".equals(toast()));

        Event saved = server.calendar.events(uid).get(0);
        assertEquals("检查孩子作业", saved.title);
        assertEquals("数学和语文", saved.content);
        // The high-priority button is saved as importance 3.
        assertEquals(3, saved.importance);
        // Picked times reach the server exactly, since nextMonth15 zeroes the seconds.
        assertEquals(nextMonth15(19, 0).getTimeInMillis(), saved.event_start_time);
        assertEquals(nextMonth15(20, 30).getTimeInMillis(), saved.event_end_time);
        assertTrue(add.isFinishing());
        openNextMonth15(tab);
        waitFor(() -> dayList(tab).contains("检查孩子作业"));
        assertTrue(dayList(tab).containsAll(Arrays.asList("19:00", "20:30")));
    }

    @Test
    public void addAllDayEventFromAnEmptyDay() {
        account();
        MainActivity main = signIn(PHONE);
        ParentCalendarFragment tab = calendarTab(main);
        openNextMonth15(tab);
        // An empty day offers an add entry in its list, which opens the add screen.
        tap(tab.getView().findViewById(R.id.rvScheduleList), getString(R.string.add_event_now));
        AddEventActivity add = next(main, AddEventActivity.class);
        assertTrue(texts(add).contains("新建事件"));
        click(add, R.id.sw_whole_day);
        // In all-day mode the start shows date and weekday with no time.
        assertTrue(((TextView) add.findViewById(R.id.tv_start_time)).getText().toString().matches("\\d+月\\d+日 周."));
        tap(add.findViewById(R.id.fl_tips), "做早餐");
        click(add, R.id.toolbar_right);
        waitFor(() -> "创建成功".equals(toast()));

        Event saved = server.calendar.events(uid).get(0);
        assertEquals(1, saved.is_all_day);
        long day15 = nextMonth15(0, 0).getTimeInMillis();
        // The all-day start falls after midnight on the 15th and no later than one day on.
        assertTrue(saved.event_start_time > day15 && saved.event_start_time <= day15 + 24 * 3600000L);
    }

    @Test
    public void addEventWithReminderAndRepeatChosenOnTheOptionScreen() {
        account();
        MainActivity main = signIn(PHONE);
        calendarTab(main).getView().findViewById(R.id.iv_add).performClick();
        AddEventActivity add = next(main, AddEventActivity.class);
        ((EditText) add.findViewById(R.id.et_title)).setText("交学费");
        click(add, R.id.ll_remind);
        OptionActivity remind = next(add, OptionActivity.class);
        // Choosing an option closes the option screen, and the choice shows on the add screen.
        tap(remind.findViewById(R.id.check_box), "提前15分钟");
        assertTrue(remind.isFinishing());
        click(add, R.id.ll_repeat);
        OptionActivity repeat = next(add, OptionActivity.class);
        tap(repeat.findViewById(R.id.check_box), "每周");
        assertEquals("提前15分钟", ((TextView) add.findViewById(R.id.tv_remind)).getText().toString());
        assertEquals("每周", ((TextView) add.findViewById(R.id.tv_repeat)).getText().toString());
        click(add, R.id.toolbar_right);
        waitFor(() -> "创建成功".equals(toast()));

        Event saved = server.calendar.events(uid).get(0);
        // The 15-minute reminder is saved as remind_type 2 with 900 seconds ahead; the weekly
        // repeat as repeat_type 2.
        assertEquals(2, saved.remind_type);
        assertEquals(15 * 60, saved.ahead_remind_time);
        assertEquals(2, saved.repeat_type);
    }

    @Test
    public void viewAnEventFromTheCalendar() {
        account();
        Event e = event("看牙医", nextMonth15(10, 0), 90);
        e.content = "带上病历";
        // 3600 seconds and repeat_type 3 appear as the one-hour reminder and monthly repeat labels
        // asserted below.
        e.ahead_remind_time = 3600;
        e.repeat_type = 3;
        MainActivity main = signIn(PHONE);
        EventInfoActivity info = openEventOnNextMonth15(main, calendarTab(main), "看牙医");
        List<String> shown = texts(info);
        String date = new SimpleDateFormat("M月d日").format(nextMonth15(10, 0).getTime());
        // The 90-minute event reads 10:00-11:30, preceded by its date and weekday.
        assertTrue(shown.toString(), shown.get(shown.indexOf("10:00-11:30") - 1).startsWith(date + " 周"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("删除", "提前1小时", "每月重复", "带上病历")));
        assertTrue(info.findViewById(R.id.iv_edit).isShown());
    }

    @Test
    public void editAnEventFromItsInfoScreen() {
        account();
        event("看牙医", nextMonth15(10, 0), 90);
        MainActivity main = signIn(PHONE);
        ParentCalendarFragment tab = calendarTab(main);
        EventInfoActivity info = openEventOnNextMonth15(main, tab, "看牙医");
        click(info, R.id.iv_edit);
        Intent editing = shadowOf(info).getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), editing.getComponent().getClassName());
        // the add screen asked for meanwhile leaves add mode behind, as a new process would start
        tab.getView().findViewById(R.id.iv_add).performClick();
        // nextScreen pops this request unstarted, and the captured edit intent is started instead.
        assertEquals(AddEventActivity.class.getName(), nextScreen(main));
        AddEventActivity edit = start(AddEventActivity.class, editing);
        assertTrue(texts(edit).containsAll(Arrays.asList("编辑事件", "提交", "看牙医")));
        ((EditText) edit.findViewById(R.id.et_title)).setText("复诊");
        click(edit, R.id.toolbar_right);
        waitFor(() -> "编辑成功".equals(toast()));

        assertEquals("复诊", server.calendar.events(uid).get(0).title);
        // Editing updates the one event rather than adding another; the open info screen and the
        // day list take the new title.
        assertEquals(1, server.calendar.events(uid).size());
        assertEquals("复诊", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> dayList(tab).contains("复诊"));
    }

    @Test
    public void deleteAnEventFromItsInfoScreen() {
        account();
        event("看牙医", nextMonth15(10, 0), 90);
        MainActivity main = signIn(PHONE);
        ParentCalendarFragment tab = calendarTab(main);
        EventInfoActivity info = openEventOnNextMonth15(main, tab, "看牙医");
        click(info, R.id.toolbar_right);
        // Cancelling the delete dialog leaves the event on the server.
        dialog().findViewById(R.id.ll_cancel).performClick();
        idleFor(10);
        assertEquals(1, server.calendar.events(uid).size());
        click(info, R.id.toolbar_right);
        dialog().findViewById(R.id.ll_delete).performClick();
        waitFor(() -> "删除成功".equals(toast()));

        assertTrue(server.calendar.events(uid).isEmpty());
        // A confirmed delete finishes the info screen, and the day list drops the event.
        assertTrue(info.isFinishing());
        waitFor(() -> !dayList(tab).contains("看牙医"));
    }

    @Test
    public void searchEventsFromTheCalendarTab() {
        account();
        event("PE课", nextMonth15(10, 0), 45);
        event("买pe鞋", nextMonth15(8, 0), 30);
        event("看牙医", nextMonth15(14, 0), 60);
        MainActivity main = signIn(PHONE);
        ParentCalendarFragment tab = calendarTab(main);
        // Waits for the seeded events and the tab's view before paging.
        waitFor(() -> server.calendar.events(uid).size() == 3 && tab.getView() != null);
        openNextMonth15(tab);
        waitFor(() -> dayList(tab).contains("看牙医"));
        tab.getView().findViewById(R.id.iv_search).performClick();
        EventSearchActivity search = next(main, EventSearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        ListView list = search.findViewById(R.id.lv_event);
        field.setText("Pe");
        idleFor(10);
        // Matching ignores case: "Pe" finds both events containing pe, listed by start time with
        // the 8:00 one first.
        assertEquals(2, list.getAdapter().getCount());
        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.indexOf("买pe鞋") < rows.indexOf("PE课"));
        field.setText("");
        // Clearing the field empties the results instead of listing every event.
        assertEquals(0, list.getAdapter().getCount());

        field.setText("pe课");
        idleFor(10);
        // Tapping a result opens its info screen.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        EventInfoActivity info = next(search, EventInfoActivity.class);
        assertTrue(texts(info).contains("PE课"));

        field.setText("游泳");
        // With no match the empty view offers to add an event; tapping it closes search, and main
        // opens the add screen.
        tap(search.findViewById(R.id.ev_empty), getString(R.string.add_event_now));
        assertTrue(search.isFinishing());
        next(main, AddEventActivity.class);
    }

    @Test
    public void searchTappedBeforeTheFirstListArrivesOpensOnNoEvents() {
        account();
        event("看牙医", nextMonth15(10, 0), 60);
        EventSearchActivity search;
        synchronized (server.calendar) {
            // the server holds the event list back until the search screen is open
            MainActivity main = signIn(PHONE);
            calendarTab(main).getView().findViewById(R.id.iv_search).performClick();
            search = next(main, EventSearchActivity.class);
        }
        ((EditText) search.findViewById(R.id.et_search)).setText("看");
        // Search had no events to work on when it opened, so even a matching query finds nothing.
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_event)).getAdapter().getCount());
    }

    @Test
    public void habitEventsOpenTheHabitFromTheDayListAndFromSearch() {
        account();
        // type 2 marks a habit event: tapping it, in the day list or in search results, asks for
        // HabitDetailActivity instead of the event info.
        event("早起读书", nextMonth15(7, 0), 30).type = 2;
        MainActivity main = signIn(PHONE);
        ParentCalendarFragment tab = calendarTab(main);
        openNextMonth15(tab);
        waitFor(() -> dayList(tab).contains("早起读书"));
        tap(tab.getView().findViewById(R.id.rvScheduleList), "早起读书");
        assertEquals(HabitDetailActivity.class.getName(), nextScreen(main));

        tab.getView().findViewById(R.id.iv_search).performClick();
        EventSearchActivity search = next(main, EventSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("读书");
        idleFor(10);
        ListView list = search.findViewById(R.id.lv_event);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertEquals(HabitDetailActivity.class.getName(), nextScreen(search));
    }

    private static String getString(int id) {
        return app().getString(id);
    }
}
