/*
 * Pages a list of BaseFragment objects in a FragmentStatePagerAdapter. The list can be swapped
 * with setFragments.
 */
package com.pelbelor.hyw.aphone.adapter.habit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import zhl.common.base.BaseFragment;

public class HabitFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;

    public HabitFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // With a non-empty list, every page reports POSITION_NONE. notifyDataSetChanged then drops
        // and rebuilds all pages, which lets a swapped list take effect. With an empty or null
        // list the default answer is used.
        return this.fragments !=null&&this.fragments.size()>0 ? POSITION_NONE : super.getItemPosition(object)  ;
    }

    /**
     * Only replaces the reference. The pager sees the new pages only after notifyDataSetChanged is
     * called.
     */
    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }
}
