/*
 * Connects the three view fields of a HabitChooseChildAdapter.ViewHolder to views inside a row and
 * clears them again. The constructor resolves each view by id and expected type, and a missing or
 * mistyped view fails with the quoted field name. unbind nulls target first, so it works only
 * once.
 */
package com.pelbelor.hyw.aphone.adapter.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;

public class HabitChooseChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HabitChooseChildAdapter.ViewHolder target;

  @UiThread
  public HabitChooseChildAdapter$ViewHolder_ViewBinding(HabitChooseChildAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mSdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'mSdvHead'", SimpleDraweeView.class);
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
    target.mTvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'mTvChildName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HabitChooseChildAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvHead = null;
    target.mIvTag = null;
    target.mTvChildName = null;
  }
}
