/*
 * Copies five text views from an inflated event row into the fields of
 * EventSearchAdapter.ViewHolder when ButterKnife.bind runs for that holder, and clears them again
 * on unbind. ButterKnife finds this class by the holder's binary name plus the _ViewBinding
 * suffix.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class EventSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventSearchAdapter.ViewHolder target;

  @UiThread
  public EventSearchAdapter$ViewHolder_ViewBinding(EventSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the row layout lacks the
    // id or the view found is not a TextView.
    target.mTvLvItemTag = Utils.findRequiredViewAsType(source, R.id.tv_lv_item_tag, "field 'mTvLvItemTag'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvWholeDay = Utils.findRequiredViewAsType(source, R.id.tv_whole_day, "field 'mTvWholeDay'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSearchAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so a second unbind call fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLvItemTag = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvWholeDay = null;
    target.mTvTitle = null;
  }
}
