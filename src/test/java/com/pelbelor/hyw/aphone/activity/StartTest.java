package com.pelbelor.hyw.aphone.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void launcherReachesWelcomeWithItsTwoLoginButtons() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GuideActivity guide = start(GuideActivity.class, launch);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(3);
        idleFor(1000);
        Fragment last = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        last.getView().findViewById(R.id.iv_enter).performClick();
        WelcomeActivity welcome = next(guide, WelcomeActivity.class);
        System.out.println(texts(welcome));
        assertTrue(welcome.findViewById(R.id.fl_wx).isShown());
        assertTrue(welcome.findViewById(R.id.fl_phone).isShown());
    }
}
