/*
 * Binds ChooseRelationActivity's label and grid to its fields and sends debounced taps on btn_next
 * to its no-argument onViewClicked(); unbind() clears the fields and the listener and may run only
 * once.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class ChooseRelationActivity_ViewBinding implements Unbinder {
  private ChooseRelationActivity target;

  private View viewBtnNext;

  @UiThread
  public ChooseRelationActivity_ViewBinding(ChooseRelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseRelationActivity_ViewBinding(final ChooseRelationActivity target, View source) {
    this.target = target;

    View view;
    target.mTvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'mTvRelation'", TextView.class);
    target.mGvRelation = Utils.findRequiredViewAsType(source, R.id.gv_relation, "field 'mGvRelation'", GridView.class);
    // The next button has no field; it is found only to attach the click listener, and the lookup
    // throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view argument is dropped because the activity's handler takes none.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRelationActivity target = this.target;
    // A second unbind() throws here, before touching the listener view that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRelation = null;
    target.mGvRelation = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
