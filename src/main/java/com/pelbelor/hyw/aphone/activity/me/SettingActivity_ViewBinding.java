/*
 * Connects SettingActivity to its layout: it looks up the gesture status label and sends clicks on
 * the gesture row and the logout button to onViewClicked, passing the view so the activity can
 * switch on its id. unbind clears the field and both listeners and fails if it is called a second
 * time.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewLlGesture;

  private View viewBtnLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_gesture is missing or is not a TextView.
    target.mTvGesture = Utils.findRequiredViewAsType(source, R.id.tv_gesture, "field 'mTvGesture'", TextView.class);
    // The gesture row is bound only for clicks; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.ll_gesture, "method 'onViewClicked'");
    viewLlGesture = view;
    // Debouncing drops a second click that arrives before the first has been handled, so one tap
    // opens one gesture screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    viewBtnLogout = view;
    // The same debouncing applies to logout, so a double tap does not run the logout sequence
    // twice.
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
    SettingActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGesture = null;

    // Both listeners are removed, so later clicks cannot reach the unbound activity.
    viewLlGesture.setOnClickListener(null);
    viewLlGesture = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
  }
}
