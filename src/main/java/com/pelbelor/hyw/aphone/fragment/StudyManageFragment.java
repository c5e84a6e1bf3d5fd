/*
 * Inflates the study-management tab and, through ButterKnife, sends a tap on the habit row to
 * HomeHabitActivity.start.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.habit.HomeHabitActivity;

import zhl.common.base.BaseFragment;

/**
 * 学习管理：进入孩子的习惯养成(HomeHabitActivity)
 */
public class StudyManageFragment extends BaseFragment {

    Unbinder unbinder;

    public static StudyManageFragment newInstance() {
        return new StudyManageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_manage, container, false);
        // The Unbinder is kept so onDestroyView can drop the click listener along with the view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.ll_habit)
    public void onViewClicked() {
        HomeHabitActivity.start(mContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws, so this runs once for each view created.
        unbinder.unbind();
    }
}
