/*
 * Binds OptionActivity's check box field from a source view by id. unbind nulls that field and
 * throws if it is called a second time.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.CardCheckBoxView;

public class OptionActivity_ViewBinding implements Unbinder {
  private OptionActivity target;

  @UiThread
  public OptionActivity_ViewBinding(OptionActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionActivity_ViewBinding(OptionActivity target, View source) {
    this.target = target;

    // Fails at bind time if check_box is missing from the layout or is not a CardCheckBoxView.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CardCheckBoxView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionActivity target = this.target;
    // A repeated unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
  }
}
