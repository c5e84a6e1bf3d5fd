/*
 * Finds HabitResultFragment's three annotated views by id in its inflated layout and assigns them
 * to its fields, and unbind sets those fields back to null.
 */
package com.pelbelor.hyw.aphone.fragment.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;

public class HabitResultFragment_ViewBinding implements Unbinder {
  private HabitResultFragment target;

  @UiThread
  public HabitResultFragment_ViewBinding(HabitResultFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that message.
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mRequestloadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRequestloadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HabitResultFragment target = this.target;
    // A second unbind throws, so each bind in onCreateView must be paired with exactly one unbind
    // in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvResult = null;
    target.mSrlRefresh = null;
    target.mRequestloadingView = null;
  }
}
