/*
 * Connects the activity's annotated view fields and click handler to the inflated layout. The
 * constructor finds each view by ID under the source view, casts it and assigns the activity
 * field. For the six clickable views it installs a DebouncingOnClickListener that forwards to
 * onViewClicked. Those six views are kept in fields so that unbind can remove their listeners
 * after it nulls every activity field. unbind can run only once per binding.
 */
package com.pelbelor.hyw.aphone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.webview.CommonWebView;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CommonWebViewActivity target;

  /**
   * Clickable views are kept only so that unbind can detach their listeners.
   */
  private View backView;
  private View closeView;
  private View rightTitleView;
  private View leftIconView;
  private View rightIconView;
  private View childMemberView;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // Uses the window's decor view as the root, so every ID must be present in the content view
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws when an ID is missing or has the wrong type, and the quoted text names
    // the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CommonWebView.class);
    // One lookup serves both the field and the click handler; castView only checks and converts
    // the type.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Non-clickable views are assigned directly, with no listener and no saved reference.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_RightTitle, "field 'mTvRightTitle' and method 'onViewClicked'");
    target.mTvRightTitle = Utils.castView(view, R.id.tv_RightTitle, "field 'mTvRightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left_icon, "field 'mIvLeftIcon' and method 'onViewClicked'");
    target.mIvLeftIcon = Utils.castView(view, R.id.iv_left_icon, "field 'mIvLeftIcon'", ImageView.class);
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_icon, "field 'mTvRightIcon' and method 'onViewClicked'");
    target.mTvRightIcon = Utils.castView(view, R.id.tv_right_icon, "field 'mTvRightIcon'", TextView.class);
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTlRechargeVip = Utils.findRequiredViewAsType(source, R.id.tl_recharge_vip, "field 'mTlRechargeVip'", LinearLayout.class);
    target.mSdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'mSdvHead'", SimpleDraweeView.class);
    target.mTvVersionsTitle = Utils.findRequiredViewAsType(source, R.id.tv_versions_title, "field 'mTvVersionsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_child_member, "field 'mLlChildMember' and method 'onViewClicked'");
    target.mLlChildMember = Utils.castView(view, R.id.ll_child_member, "field 'mLlChildMember'", LinearLayout.class);
    childMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewActivity target = this.target;
    // A second unbind throws instead of acting on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is why the activity's lifecycle methods check mWebView for null.
    target.mWebView = null;
    target.mTvBack = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mRlTitle = null;
    target.mIvLeftIcon = null;
    target.mTvRightIcon = null;
    target.mTlRechargeVip = null;
    target.mSdvHead = null;
    target.mTvVersionsTitle = null;
    target.mLlChildMember = null;

    // Detaching the listeners stops clicks from reaching the activity after release.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    childMemberView.setOnClickListener(null);
    childMemberView = null;
  }
}
