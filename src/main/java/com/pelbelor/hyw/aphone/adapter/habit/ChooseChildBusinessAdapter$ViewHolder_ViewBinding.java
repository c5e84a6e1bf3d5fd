/*
 * Connects the three view fields of a ChooseChildBusinessAdapter.ViewHolder to views inside a row
 * and disconnects them later. The constructor looks up each view by id and expected type, and a
 * missing or mistyped view makes the lookup fail with the quoted field name. unbind can run only
 * once per binding.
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

public class ChooseChildBusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseChildBusinessAdapter.ViewHolder target;

  @UiThread
  public ChooseChildBusinessAdapter$ViewHolder_ViewBinding(ChooseChildBusinessAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mSdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'mSdvHead'", SimpleDraweeView.class);
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
    target.mTvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'mTvChildName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseChildBusinessAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later unbind call hits the
    // check above.
    this.target = null;

    target.mSdvHead = null;
    target.mIvTag = null;
    target.mTvChildName = null;
  }
}
