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
