/*
 * Connects MainActivity to its layout. The constructor looks up the view pager and five tab icons
 * by id, stores them in the activity's fields, and routes taps on each icon to onViewClicked.
 * unbind undoes both by nulling the activity's fields and detaching the listeners, and it may run
 * only once.
 */
package com.pelbelor.hyw.aphone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.HackyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Icon views are kept here only so unbind can remove their listeners; the activity's own fields
   * are nulled separately.
   */
  private View viewTeach;

  private View viewSchool;

  private View viewCalendar;

  private View viewStudy;

  private View viewUser;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The search root is the whole window's decor view, so all six ids must be present in the
    // content that is set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not a HackyViewPager; the quoted text names the field in that message.
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_teach, "field 'mIvTeach' and method 'onViewClicked'");
    target.mIvTeach = Utils.castView(view, R.id.iv_teach, "field 'mIvTeach'", ImageView.class);
    viewTeach = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable step posted by the previous accepted click, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_school, "field 'mIvSchool' and method 'onViewClicked'");
    target.mIvSchool = Utils.castView(view, R.id.iv_school, "field 'mIvSchool'", ImageView.class);
    viewSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calendar, "field 'mIvCalendar' and method 'onViewClicked'");
    target.mIvCalendar = Utils.castView(view, R.id.iv_calendar, "field 'mIvCalendar'", ImageView.class);
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_study, "field 'mIvStudy' and method 'onViewClicked'");
    target.mIvStudy = Utils.castView(view, R.id.iv_study, "field 'mIvStudy'", ImageView.class);
    viewStudy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'mIvUser' and method 'onViewClicked'");
    target.mIvUser = Utils.castView(view, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpMain = null;
    target.mIvTeach = null;
    target.mIvSchool = null;
    target.mIvCalendar = null;
    target.mIvStudy = null;
    target.mIvUser = null;

    viewTeach.setOnClickListener(null);
    viewTeach = null;
    viewSchool.setOnClickListener(null);
    viewSchool = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewStudy.setOnClickListener(null);
    viewStudy = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
  }
}
