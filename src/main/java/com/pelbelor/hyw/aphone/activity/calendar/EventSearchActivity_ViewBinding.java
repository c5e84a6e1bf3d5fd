/*
 * Binds EventSearchActivity's five view fields by id from a source view, with no click wiring.
 * unbind nulls those fields and may run only once.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.ui.EmptyView;

public class EventSearchActivity_ViewBinding implements Unbinder {
  private EventSearchActivity target;

  @UiThread
  public EventSearchActivity_ViewBinding(EventSearchActivity target) {
    // The convenience constructor looks up ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventSearchActivity_ViewBinding(EventSearchActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // another type, so a layout change must keep these ids and types.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLvEvent = Utils.findRequiredViewAsType(source, R.id.lv_event, "field 'mLvEvent'", ListView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mEvEmpty = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEvEmpty'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSearchActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind call sees null and fails.
    this.target = null;

    target.mEtSearch = null;
    target.mToolbar = null;
    target.mLvEvent = null;
    target.mTvCancel = null;
    target.mEvEmpty = null;
  }
}
