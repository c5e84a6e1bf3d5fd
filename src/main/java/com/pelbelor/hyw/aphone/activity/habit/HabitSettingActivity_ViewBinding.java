/*
 * Connects HabitSettingActivity to its layout: it looks up the sign-days field, reward field,
 * remind check box and confirm button by id and stores them in the activity's fields. It also
 * sends confirm-button clicks to onViewClicked. unbind clears those fields and the listener, and
 * can be called only once.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class HabitSettingActivity_ViewBinding implements Unbinder {
  private HabitSettingActivity target;

  private View viewBtnConfirm;

  @UiThread
  public HabitSettingActivity_ViewBinding(HabitSettingActivity target) {
    // Uses the window's decor view as the root, so all ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HabitSettingActivity_ViewBinding(final HabitSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain each of these ids.
    target.mEtSignDays = Utils.findRequiredViewAsType(source, R.id.et_sign_days, "field 'mEtSignDays'", EditText.class);
    target.mEtReward = Utils.findRequiredViewAsType(source, R.id.et_reward, "field 'mEtReward'", EditText.class);
    target.mCbRemind = Utils.findRequiredViewAsType(source, R.id.cb_remind, "field 'mCbRemind'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    // Kept so unbind can remove the click listener after the activity's field has been cleared.
    viewBtnConfirm = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HabitSettingActivity target = this.target;
    // A second call fails loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSignDays = null;
    target.mEtReward = null;
    target.mCbRemind = null;
    target.mBtnConfirm = null;

    // Removing the listener stops later clicks from reaching an activity that has been unbound.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
