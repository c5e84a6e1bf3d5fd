/*
 * Binds a HomeSchoolFragment's avatar, child name, pager, empty view and tab layout from its root
 * view into the fragment's fields, and routes clicks on the tv_right view to onViewClicked. Each
 * lookup fails at bind time if its id is missing or the view has another type. unbind clears the
 * fields, removes the click listener and throws IllegalStateException if called a second time.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.ui.HackyViewPager;

public class HomeSchoolFragment_ViewBinding implements Unbinder {
  private HomeSchoolFragment target;

  private View viewTvRight;

  @UiThread
  public HomeSchoolFragment_ViewBinding(final HomeSchoolFragment target, View source) {
    this.target = target;

    View view;
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'mTvChildName'", TextView.class);
    target.mVpSchool = Utils.findRequiredViewAsType(source, R.id.vp_school, "field 'mVpSchool'", HackyViewPager.class);
    target.mEvEmpty = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEvEmpty'", EmptyView.class);
    target.mTlHomeSchool = Utils.findRequiredViewAsType(source, R.id.tl_home_school, "field 'mTlHomeSchool'", TabLayout.class);
    // tv_right has no field of its own; it is kept in viewTvRight only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewTvRight = view;
    // DebouncingOnClickListener ignores clicks that follow in quick succession, so one tap opens
    // the child chooser once.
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
    HomeSchoolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvChildName = null;
    target.mVpSchool = null;
    target.mEvEmpty = null;
    target.mTlHomeSchool = null;

    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}
