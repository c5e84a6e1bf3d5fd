/*
 * Connects HabitDetailActivity's ButterKnife-annotated fields and click handler to its layout. The
 * constructor looks up six views into the activity's fields. tv_setting and iv_share are both
 * fields and click targets, so each is found once, cast to its field type and given a listener,
 * while tv_back is only a click target. All three listeners are debounced and forward to
 * onViewClicked. unbind clears the fields and listeners and throws if called a second time.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;

/**
 * HabitDetailActivity 的视图绑定类
 */

public class HabitDetailActivity_ViewBinding implements Unbinder {

    private HabitDetailActivity target;

    private View backView;
    private View shareView;
    private View settingView;

    @UiThread
    public HabitDetailActivity_ViewBinding(HabitDetailActivity target) {
        // Binds against the window's decor view, so setContentView must run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HabitDetailActivity_ViewBinding(final HabitDetailActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The description names both uses, so a lookup failure reports the field and the method.
        View view = Utils.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting' and method 'onViewClicked'");
        // castView checks that the found view is a TextView before assigning it to the field.
        target.mTvSetting = Utils.castView(view, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
        target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        // tv_back has no field; the view is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HabitDetailActivity target = this.target;
        // A second unbind throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mTvTitle = null;
        target.mTvSetting = null;
        target.mIvShare = null;
        target.mRlLoading = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        settingView.setOnClickListener(null);
        settingView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
