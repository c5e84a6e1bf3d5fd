/*
 * Connects the three views that GestureSettingActivity marks with @BindView to its fields by
 * looking up each id in a source view; the lookup fails if an id is missing or has the wrong type.
 * The one-argument constructor uses the activity window's decor view as the source. unbind sets
 * those fields to null and throws IllegalStateException on a second call, because target is
 * cleared on the first.
 */
package com.pelbelor.hyw.aphone.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.lockpattern.widget.LockPatternIndicator;
import com.pelbelor.hyw.aphone.ui.lockpattern.widget.LockPatternView;

public class GestureSettingActivity_ViewBinding implements Unbinder {
  private GestureSettingActivity target;

  @UiThread
  public GestureSettingActivity_ViewBinding(GestureSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureSettingActivity_ViewBinding(GestureSettingActivity target, View source) {
    this.target = target;

    target.mLpiIndicator = Utils.findRequiredViewAsType(source, R.id.lpi_indicator, "field 'mLpiIndicator'", LockPatternIndicator.class);
    target.mLpvPatternView = Utils.findRequiredViewAsType(source, R.id.lpv_patternView, "field 'mLpvPatternView'", LockPatternView.class);
    target.mTvMsgHint = Utils.findRequiredViewAsType(source, R.id.tv_msg_hint, "field 'mTvMsgHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureSettingActivity target = this.target;
    // Clearing target below is what makes a repeated unbind detectable here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLpiIndicator = null;
    target.mLpvPatternView = null;
    target.mTvMsgHint = null;
  }
}
