/*
 * Connects HabitStatisticsFragment's annotated fields to views in its inflated layout and sends
 * taps on the clock-in frame and the enter button to its onViewClicked. The constructor finds each
 * view by id and, for the two clickable ones, keeps the plain view before casting it. unbind
 * undoes all of this: it nulls every field, removes both listeners and drops its own references,
 * and it throws if called again.
 */
package com.pelbelor.hyw.aphone.fragment.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.CircleProgressBar;

public class HabitStatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, whose null check uses it to detect a
   * second call.
   */
  private HabitStatisticsFragment target;

  /**
   * Plain references to the two views given listeners, kept so unbind can still remove those
   * listeners after the fragment's fields are nulled.
   */
  private View clockInView;
  private View enterView;

  @UiThread
  public HabitStatisticsFragment_ViewBinding(final HabitStatisticsFragment target, View source) {
    this.target = target;

    target.mGvCalendar = Utils.findRequiredViewAsType(source, R.id.gv_calendar, "field 'mGvCalendar'", GridView.class);
    target.mCpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'mCpProgress'", CircleProgressBar.class);
    target.mIvClockIn = Utils.findRequiredViewAsType(source, R.id.iv_clock_in, "field 'mIvClockIn'", ImageView.class);
    target.mTvClockIn = Utils.findRequiredViewAsType(source, R.id.tv_clock_in, "field 'mTvClockIn'", TextView.class);
    // findRequiredView followed by castView keeps the untyped view for the listener and stores the
    // cast one in the field; the text names both the field and the method for error messages.
    View flClockIn = Utils.findRequiredView(source, R.id.fl_clock_in, "field 'mFlClockIn' and method 'onViewClicked'");
    target.mFlClockIn = Utils.castView(flClockIn, R.id.fl_clock_in, "field 'mFlClockIn'", FrameLayout.class);
    clockInView = flClockIn;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // HabitSignInActivity twice.
    flClockIn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlHabitInfo = Utils.findRequiredViewAsType(source, R.id.ll_habit_info, "field 'mLlHabitInfo'", LinearLayout.class);
    target.mTvResidueDay = Utils.findRequiredViewAsType(source, R.id.tv_residue_day, "field 'mTvResidueDay'", TextView.class);
    target.mTvSignRemark = Utils.findRequiredViewAsType(source, R.id.tv_sign_remark, "field 'mTvSignRemark'", TextView.class);
    target.mTvHabitName = Utils.findRequiredViewAsType(source, R.id.tv_habit_name, "field 'mTvHabitName'", TextView.class);
    View btnEnter = Utils.findRequiredView(source, R.id.btn_enter, "field 'mBtnEnter' and method 'onViewClicked'");
    target.mBtnEnter = Utils.castView(btnEnter, R.id.btn_enter, "field 'mBtnEnter'", Button.class);
    enterView = btnEnter;
    btnEnter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHabitIcon = Utils.findRequiredViewAsType(source, R.id.habit_icon, "field 'mHabitIcon'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HabitStatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvCalendar = null;
    target.mCpProgress = null;
    target.mIvClockIn = null;
    target.mTvClockIn = null;
    target.mFlClockIn = null;
    target.mLlHabitInfo = null;
    target.mTvResidueDay = null;
    target.mTvSignRemark = null;
    target.mTvHabitName = null;
    target.mBtnEnter = null;
    target.mHabitIcon = null;

    // Each anonymous listener holds target, so clearing them stops the views from keeping the
    // fragment reachable.
    clockInView.setOnClickListener(null);
    clockInView = null;
    enterView.setOnClickListener(null);
    enterView = null;
  }
}
