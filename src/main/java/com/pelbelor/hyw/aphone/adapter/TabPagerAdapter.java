/*
 * Supplies a fixed list of fragments to a ViewPager by position, with optional tab titles set
 * separately through setTitles.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.List;

import zhl.common.base.BaseFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title is used only when the array reaches this position and the entry is not empty;
        // otherwise the base class title is returned. For example, a titles array of length 2
        // falls back at position 2.
        return titles != null && titles.length > position &&
                !TextUtils.isEmpty(titles[position]) ? titles[position] : super.getPageTitle(position);
    }
}
