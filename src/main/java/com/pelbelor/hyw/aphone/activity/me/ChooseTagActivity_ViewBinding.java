/*
 * Binds ChooseTagActivity's view fields by id, hooks the confirm button to onViewClicked and
 * clears all of them in unbind. The constructor must run after the layout is set, because each
 * lookup needs its view to exist.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;
import com.pelbelor.hyw.aphone.ui.flowlayout.TagFlowLayout;

public class ChooseTagActivity_ViewBinding implements Unbinder {
  private ChooseTagActivity target;

  private View viewBtnConfirm;

  @UiThread
  public ChooseTagActivity_ViewBinding(ChooseTagActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTagActivity_ViewBinding(final ChooseTagActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is missing or the view has the wrong class.
    target.mTagHint = Utils.findRequiredViewAsType(source, R.id.tag_hint, "field 'mTagHint'", TextView.class);
    target.mTflSystemTag = Utils.findRequiredViewAsType(source, R.id.tfl_system_tag, "field 'mTflSystemTag'", TagFlowLayout.class);
    target.mTflCustomTag = Utils.findRequiredViewAsType(source, R.id.tfl_custom_tag, "field 'mTflCustomTag'", TagFlowLayout.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    // Kept so that unbind can remove the click listener.
    viewBtnConfirm = view;
    // Clicks go through ButterKnife's debouncing listener, so rapid repeat clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTvGetGiftHint = Utils.findRequiredViewAsType(source, R.id.tv_get_gift_hint, "field 'mTvGetGiftHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTagActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagHint = null;
    target.mTflSystemTag = null;
    target.mTflCustomTag = null;
    target.mRlLoading = null;
    target.mBtnConfirm = null;
    target.mTvGetGiftHint = null;

    // Detaching the listener stops the button from calling a destroyed activity.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
