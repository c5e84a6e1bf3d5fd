/*
 * Connects ParentCalendarFragment to its inflated layout. The constructor looks up each bound view
 * by id and stores it in the fragment's fields. It also routes clicks on the reload, today, search
 * and add views to onViewClicked, keeping its own references to those four views so unbind can
 * detach their listeners. unbind reverses this and may run once.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.ScaleViewPager;

public class ParentCalendarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ParentCalendarFragment target;

  private View viewTvReload;

  private View viewTvToday;

  private View viewIvSearch;

  private View viewIvAdd;

  @UiThread
  public ParentCalendarFragment_ViewBinding(final ParentCalendarFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch shows up at binding time.
    target.mRvSchedule = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'mRvSchedule'", ScheduleRecyclerView.class);
    target.mSlSchedule = Utils.findRequiredViewAsType(source, R.id.sl_schedule, "field 'mSlSchedule'", ScheduleLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mMcvCalendar'", MonthCalendarView.class);
    target.mVpAd = Utils.findRequiredViewAsType(source, R.id.vp_ad, "field 'mVpAd'", ScaleViewPager.class);
    target.mLlPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'mLlPoints'", LinearLayout.class);
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
    // tv_reload is both a field and a click target, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'mTvReload' and method 'onViewClicked'");
    target.mTvReload = Utils.castView(view, R.id.tv_reload, "field 'mTvReload'", TextView.class);
    viewTvReload = view;
    // The debouncing listener drops a click that arrives right after another one, so rapid taps do
    // not trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Today, search and add are click targets only; no fragment field keeps them.
    view = Utils.findRequiredView(source, R.id.tv_today, "method 'onViewClicked'");
    viewTvToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentCalendarFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSchedule = null;
    target.mSlSchedule = null;
    target.mToolbar = null;
    target.mMcvCalendar = null;
    target.mVpAd = null;
    target.mLlPoints = null;
    target.mRlAd = null;
    target.mTvReload = null;

    // Listeners are detached so the views no longer reference the fragment.
    viewTvReload.setOnClickListener(null);
    viewTvReload = null;
    viewTvToday.setOnClickListener(null);
    viewTvToday = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
  }
}
