package com.pelbelor.hyw.aphone.activity.habit;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HabitJobsTest extends AppTestCase {

    private static final String PHONE = "13800000010";

    /** MainActivity's tab 3 (iv_study), StudyManageFragment's row "我的习惯". */
    private HomeHabitActivity openHabitHome(MainActivity main) {
        click(main, R.id.iv_study);
        click(main, R.id.ll_habit);
        HomeHabitActivity home = next(main, HomeHabitActivity.class);
        waitFor(() -> home.findViewById(R.id.ll_no_habit).getVisibility() == View.VISIBLE
                || home.findViewById(R.id.viewPager).getVisibility() == View.VISIBLE);
        return home;
    }

    private boolean feedShows(HabitDetailActivity detail, String text) {
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        return texts(list).contains(text);
    }

    @Test
    public void explore2() {
        server.accounts.login(PHONE);
        server.accounts.addChild(server.accounts.uidOf(PHONE), "13900000002", "小红", 2);
        MainActivity main = signIn(PHONE);
        long hong = server.accounts.uidOf("13900000002");
        server.habits.joinHabit(hong, 2);
        server.habits.joinHabit(server.accounts.uidOf("13900000001"), 3);
        HomeHabitActivity home = openHabitHome(main);
        System.out.println("HOME " + texts(home));
        click(home, R.id.tv_RightTitle);
        Dialog d = dialog();
        GridView grid = d.findViewById(R.id.gv_child);
        System.out.println("DLG " + texts(d.getWindow().getDecorView()) + grid.getChildCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        d.findViewById(R.id.btn_confirm).performClick();
        idleFor(500);
        waitFor(() -> texts(home).contains("整理书包"));
        System.out.println("HOME2 " + texts(home));
        click(home, R.id.iv_add_letter);
        AddHabitActivity add = next(home, AddHabitActivity.class);
        idleFor(1000);
        waitFor(() -> ((ViewPager) add.findViewById(R.id.vp_content)).getAdapter().getCount() > 0);
        idleFor(1000);
        System.out.println("ADD " + texts(add));
        click(add, R.id.ll_search);
        SearchHabitActivity search = next(add, SearchHabitActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("书");
        idleFor(600);
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.rv_result)).getAdapter().getItemCount() > 1);
        idleFor(500);
        System.out.println("SEARCH " + texts(search));
        RecyclerView rv = search.findViewById(R.id.rv_result);
        rv.getChildAt(0).performClick();
        HabitDetailActivity detail = next(search, HabitDetailActivity.class);
        idleFor(1000);
        System.out.println("DETAIL " + texts(detail));
        click(detail, R.id.btn_join);
        HabitSettingActivity set = next(detail, HabitSettingActivity.class);
        System.out.println("SET " + texts(set));
        click(set, R.id.btn_confirm);
        waitFor(() -> set.isFinishing());
        System.out.println("TOAST " + toast() + " " + detail.isFinishing());
        waitFor(() -> texts(home).contains("早起读书"));
        System.out.println("HOME3 " + texts(home));
    }

    @Test
    public void explore3() {
        MainActivity main = signIn(PHONE);
        long child = server.accounts.uidOf("13900000001");
        int uh = server.habits.joinHabit(child, 1);
        long other = server.accounts.addChild(server.accounts.uidOf("13800000099"), "13900000099", "小刚", 1);
        int ouh = server.habits.joinHabit(other, 1);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.set(java.util.Calendar.HOUR_OF_DAY, 8);
        at.set(java.util.Calendar.MINUTE, 5);
        server.habits.addSign(ouh, "小刚读完了", at.getTimeInMillis() / 1000);
        HomeHabitActivity home = openHabitHome(main);
        click(home, R.id.btn_enter);
        HabitDetailActivity detail = next(home, HabitDetailActivity.class);
        waitFor(() -> feedShows(detail, "小刚读完了"));
        idleFor(500);
        System.out.println("DETAIL " + texts(detail));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View praise = rv.getChildAt(i).findViewById(R.id.tv_praise);
            if (praise != null) praise.performClick();
        }
        idleFor(500);
        waitFor(() -> server.habits.sign(1).praisers.size() == 1);
        System.out.println("PRAISED " + texts(detail));
        click(detail, R.id.tv_setting);
        HabitSettingActivity set = next(detail, HabitSettingActivity.class);
        System.out.println("SET " + texts(set));
        ((EditText) set.findViewById(R.id.et_sign_days)).setText("30");
        click(set, R.id.btn_confirm);
        waitFor(() -> set.isFinishing());
        System.out.println("TOAST " + toast() + " " + server.habits.userHabit(uh).sign_days);
        waitFor(() -> feedShows(detail, "小刚读完了"));
        idleFor(500);
        System.out.println("DETAIL2 " + texts(detail));
    }

    @Test
    public void explore() {
        MainActivity main = signIn(PHONE);
        long child = server.accounts.uidOf("13900000001");
        int uh = server.habits.joinHabit(child, 1);
        server.habits.joinHabit(child, 4);
        server.habits.addSign(uh, "读了三页", System.currentTimeMillis() / 1000 - 3600);
        HomeHabitActivity home = openHabitHome(main);
        idleFor(1000);
        System.out.println("HOME " + texts(home));
    }
}
