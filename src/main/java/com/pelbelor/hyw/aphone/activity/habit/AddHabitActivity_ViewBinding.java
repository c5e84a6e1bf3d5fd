/*
 * Connects AddHabitActivity's ButterKnife-annotated fields and click handler to the views of its
 * layout. The constructor looks up four views into the activity's fields and attaches debouncing
 * click listeners to the close, search and tell-us views, all forwarding to onViewClicked, which
 * tells them apart by view id. unbind reverses this by clearing the fields and listeners, and it
 * may be called only once.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;

/**
 * AddHabitActivity 的视图绑定类
 */

public class AddHabitActivity_ViewBinding implements Unbinder {

    private AddHabitActivity target;

    private View searchView;
    private View closeView;
    private View tellUsView;

    @UiThread
    public AddHabitActivity_ViewBinding(AddHabitActivity target) {
        // Binds against the window's decor view, so the lookups search all content placed by
        // setContentView, which must therefore already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddHabitActivity_ViewBinding(final AddHabitActivity target, View source) {
        this.target = target;

        target.mTlClassName = Utils.findRequiredViewAsType(source, R.id.tl_class_name, "field 'mTlClassName'", TabLayout.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        target.mTvTellUs = Utils.findRequiredViewAsType(source, R.id.tv_tell_us, "field 'mTvTellUs'", TextView.class);
        target.mRequestloadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRequestloadingView'", RequestLoadingView.class);
        // findRequiredView fails when the id is absent from the layout; the description string
        // names the member in that error.
        closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to the
        // activity.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        searchView = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        tellUsView = Utils.findRequiredView(source, R.id.ll_tell_us, "method 'onViewClicked'");
        tellUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddHabitActivity target = this.target;
        // A second call throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTlClassName = null;
        target.mVpContent = null;
        target.mTvTellUs = null;
        target.mRequestloadingView = null;

        // Removing the listeners drops the anonymous classes' references to the activity before
        // the views are released.
        closeView.setOnClickListener(null);
        closeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        tellUsView.setOnClickListener(null);
        tellUsView = null;
    }
}
