/*
 * Connects BaseAbsMessageActivity's three view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, while the other searches
 * any given root. Each lookup requires the view to exist with the stated type. unbind nulls the
 * fields and refuses to run twice.
 */
package com.pelbelor.hyw.aphone.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;

public class BaseAbsMessageActivity_ViewBinding implements Unbinder {
  private BaseAbsMessageActivity target;

  @UiThread
  public BaseAbsMessageActivity_ViewBinding(BaseAbsMessageActivity target) {
    // Binds against the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseAbsMessageActivity_ViewBinding(BaseAbsMessageActivity target,
      View source) {
    this.target = target;

    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAbsMessageActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMessage = null;
    target.mSrlRefresh = null;
    target.mLoadingView = null;
  }
}
