/*
 * Binds the single content text view of a calendar cell into HabitCalendarAdapter.ViewHolder and
 * clears it on unbind. It throws if the layout lacks that TextView or if unbind is called a second
 * time.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class HabitCalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HabitCalendarAdapter.ViewHolder target;

  @UiThread
  public HabitCalendarAdapter$ViewHolder_ViewBinding(HabitCalendarAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the view is missing or
    // has the wrong type.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HabitCalendarAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
