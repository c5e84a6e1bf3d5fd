/*
 * Binds SearchHabitActivity's six view fields and sends clicks on the search field, the tell-us
 * bar and the cancel button to its onViewClicked. The constructor looks up each id under the
 * source view, throwing if a view is missing or has the wrong type. It keeps the three clicked
 * views so that unbind can later detach their listeners and null the activity's fields; unbind may
 * run only once.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;

public class SearchHabitActivity_ViewBinding implements Unbinder {
  private SearchHabitActivity target;

  /**
   * viewTvCancel has no matching activity field; like the other two view fields it is kept only
   * for unbind.
   */
  private View viewEtSearch;

  private View viewLlTellUs;

  private View viewTvCancel;

  @UiThread
  public SearchHabitActivity_ViewBinding(SearchHabitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHabitActivity_ViewBinding(final SearchHabitActivity target, View source) {
    this.target = target;

    View view;
    // The search field is found once and serves as both field and click target, so its listener
    // sits on the same instance the activity reads text from.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onViewClicked'");
    target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    viewEtSearch = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mRequestLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRequestLoadingView'", RequestLoadingView.class);
    target.mTvTellUs = Utils.findRequiredViewAsType(source, R.id.tv_tell_us, "field 'mTvTellUs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tell_us, "field 'mLlTellUs' and method 'onViewClicked'");
    target.mLlTellUs = Utils.castView(view, R.id.ll_tell_us, "field 'mLlTellUs'", LinearLayout.class);
    viewLlTellUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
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
    SearchHabitActivity target = this.target;
    // A second unbind throws instead of calling setOnClickListener on the view references that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRvResult = null;
    target.mSrlRefresh = null;
    target.mRequestLoadingView = null;
    target.mTvTellUs = null;
    target.mLlTellUs = null;

    // Clearing the listeners releases the anonymous classes that capture target.
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewLlTellUs.setOnClickListener(null);
    viewLlTellUs = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
