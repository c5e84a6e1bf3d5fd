/*
 * Fills the four view fields of a grid-row ViewHolder from that row's view; unbind() clears them
 * again and may be called only once.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class ChooseRelationActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseRelationActivity.MyAdapter.ViewHolder target;

  /**
   * Only a two-argument form exists because a holder has no window; source is the inflated row, so
   * lookups search only that row and throw when an id is missing.
   */
  @UiThread
  public ChooseRelationActivity$MyAdapter$ViewHolder_ViewBinding(
      ChooseRelationActivity.MyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'mTvRelation'", TextView.class);
    target.mLlRelation = Utils.findRequiredViewAsType(source, R.id.ll_relation, "field 'mLlRelation'", LinearLayout.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRelationActivity.MyAdapter.ViewHolder target = this.target;
    // A second unbind() throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvRelation = null;
    target.mLlRelation = null;
    target.mIvCheck = null;
  }
}
