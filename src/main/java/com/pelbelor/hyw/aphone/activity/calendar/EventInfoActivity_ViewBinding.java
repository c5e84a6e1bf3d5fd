/*
 * Binds EventInfoActivity's view fields by id from a source view and wires the edit icon's click
 * to the activity's onViewClicked. unbind reverses this by clearing the fields and detaching that
 * listener, and it may run only once.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class EventInfoActivity_ViewBinding implements Unbinder {
  private EventInfoActivity target;

  private View editView;

  @UiThread
  public EventInfoActivity_ViewBinding(EventInfoActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventInfoActivity_ViewBinding(final EventInfoActivity target, View source) {
    this.target = target;

    // The required lookup fails at bind time when the id is absent from the layout or the view is
    // not of the requested type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    // Kept separately so unbind can still remove the click listener after the target's fields have
    // been nulled.
    editView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous one is
    // reset, so one quick double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mTvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
    target.mLlRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'mLlRemark'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventInfoActivity target = this.target;
    // A second unbind is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mIvEdit = null;
    target.mTvRemind = null;
    target.mTvRemark = null;
    target.mTvRepeat = null;
    target.mLlRemark = null;

    // Detaching the listener stops the view from holding the anonymous listener, which refers to
    // the target activity.
    editView.setOnClickListener(null);
    editView = null;
  }
}
