/*
 * Drives the home-school tab of the main screen: its empty state for a child with no class, the
 * tabs that appear once a class is set, switching children through the chooser dialog, and the
 * conversation list fed through EventBus. openTab taps the tab icon and takes the view of the
 * fragment at index 1, and clickText finds visible text to tap by walking the view tree. Account
 * data on the server is changed before signing in or before a refresh, so the app reads it on its
 * next load.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.entity.homeschool.ConversationMessageEntity;
import com.pelbelor.hyw.aphone.entity.homeschool.TeacherEntity;
import com.pelbelor.hyw.aphone.event.ConversationMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeSchoolJobsTest extends AppTestCase {

    private static final String PHONE = "13800000021";

    /** The home-school tab's view, after tapping its icon on the main screen. */
    private View openTab(MainActivity main) {
        click(main, R.id.iv_school);
        // The home-school tab is the fragment at index 1 of main's fragment manager.
        return main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private static void clickText(View view, String text) {
        // Walks the tree depth-first and taps every shown TextView whose text equals text exactly,
        // so duplicates are all tapped and hidden copies are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void childWithoutClassSeesTheEmptyStateAndRefreshBringsTheTabs() {
        MainActivity main = signIn(PHONE);
        View tab = openTab(main);
        assertTrue(texts(tab).containsAll(Arrays.asList("小明", "孩子还没有加入班级", "点击刷新")));

        // The account's first child, the one the tab shows, gets a class on the server only after
        // the empty state is already on screen.
        Accounts.Child child = server.accounts.children(server.accounts.uidOf(PHONE)).get(0);
        child.class_id = 7;
        child.class_name = "一年级一班";
        // The refresh tap reloads the child, so its new class replaces the empty state.
        clickText(tab, "点击刷新");
        waitFor(() -> !tab.findViewById(R.id.ev_empty).isShown());
        // Idling lets the tab row lay out before its texts are read.
        idleFor(500);
        assertTrue(texts(tab).containsAll(Arrays.asList("小明", "孩子作业", "学习资料", "老师留言")));
    }

    @Test
    public void switchingChildRefreshesTheTab() {
        server.accounts.login(PHONE);
        long uid = server.accounts.uidOf(PHONE);
        server.accounts.addChild(uid, "13900000002", "小红", 2);
        // Only the first child gets a class; the chooser's second cell picks a child without one,
        // which is why the tab falls back to the empty state.
        server.accounts.children(uid).get(0).class_id = 8;
        MainActivity main = signIn(PHONE);
        View tab = openTab(main);
        idleFor(500);
        assertTrue(texts(tab).containsAll(Arrays.asList("小红", "孩子作业", "学习资料", "老师留言")));

        clickText(tab, "切换孩子");
        idleFor(100);
        // The chooser is a child fragment of the tab's fragment, found by its tag.
        android.app.Dialog chooser = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().getFragments().get(1)
                .getChildFragmentManager().findFragmentByTag("HabitChooseChildDialog")).getDialog();
        GridView grid = chooser.findViewById(R.id.gv_child);
        idleFor(100);
        grid.getChildAt(1).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        idleFor(100);
        assertEquals("小明", ((TextView) tab.findViewById(R.id.tv_child_name)).getText().toString());
        assertTrue(texts(tab).contains("孩子还没有加入班级"));
    }

    private static ConversationMessageEntity message(int sendType, int type, String content, String url) {
        ConversationMessageEntity m = new ConversationMessageEntity();
        m.send_type = sendType;
        m.type = type;
        m.content = content;
        m.resource_url = url;
        // A fixed add_time keeps the time shown on a row independent of the clock.
        m.add_time = 1788000000;
        m.teacher = new TeacherEntity();
        m.teacher.real_name = "王老师";
        m.teacher.subject = "数学";
        return m;
    }

    @Test
    public void teacherCommentsShowTeacherRowsLeftAndTheParentsRight() {
        server.accounts.login(PHONE);
        server.accounts.addChild(server.accounts.uidOf(PHONE), "13900000001", "小明", 1);
        server.accounts.children(server.accounts.uidOf(PHONE)).get(0).class_id = 7;
        MainActivity main = signIn(PHONE);
        View tab = openTab(main);
        ((TabLayout) tab.findViewById(R.id.tl_home_school)).getTabAt(2).select();
        idleFor(500);
        RecyclerView rows = tab.findViewById(R.id.rv_conversation);
        // the rows come by push (Baidu push, broadcastreciever), which this build has no service for:
        // a teacher's message (to the parent, 2) and the parent's own (to the teacher, 1)
        EventBus.getDefault().post(new ConversationMessageEvent(message(2, 1, "今天表现很好", null)));
        EventBus.getDefault().post(new ConversationMessageEvent(message(1, 1, "谢谢老师", null)));
        // A type 2 message with a resource_url; tapping its content opens that URL.
        EventBus.getDefault().post(new ConversationMessageEvent(message(2, 2, "口算练习", "https://web.parent-app.example/practice.html")));
        idleFor(500);
        View teacher = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(teacher).containsAll(Arrays.asList("王老师", "数学", "今天表现很好")));
        View parent = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(parent).contains("谢谢老师"));
        // Parent rows carry neither the teacher's name nor the subject.
        assertFalse(texts(parent).contains("王老师") || texts(parent).contains("数学"));

        // Scrolling makes row 2 bound before its holder is looked up.
        rows.scrollToPosition(2);
        idleFor(100);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_content).performClick();
        CommonWebViewActivity page = next(main, CommonWebViewActivity.class);
        // The tapped row passes its URL to the web screen as the "URL" extra.
        assertEquals("https://web.parent-app.example/practice.html", page.getIntent().getStringExtra("URL"));
    }
}
