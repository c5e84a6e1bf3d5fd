/*
 * Binds ChildMemberWebViewActivity's title bar, web view and close icon to its fields. Taps on the
 * back text, the right title, the head icon and the close icon go to its onViewClicked(View).
 * Views are found by id under the given root, which throws when one is missing or of the wrong
 * type, and each clickable view gets a debouncing listener. unbind() clears the fields and
 * detaches the listeners, and it can run once.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.webview.CommonWebView;

public class ChildMemberWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null here marks the binding as already cleared.
   */
  private ChildMemberWebViewActivity target;

  /**
   * These four views are kept only so unbind() can detach their listeners.
   */
  private View viewTvBack;

  private View viewTvRightTitle;

  private View viewSdvHead;

  private View viewIvClose;

  @UiThread
  public ChildMemberWebViewActivity_ViewBinding(ChildMemberWebViewActivity target) {
    // The decor view is the search root, so the content view must already be set; the activity
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildMemberWebViewActivity_ViewBinding(final ChildMemberWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the field and the click listener; the activity's switch on view id
    // tells the four clickable views apart.
    view = Utils.findRequiredView(source, R.id.tv_RightTitle, "field 'mTvRightTitle' and method 'onViewClicked'");
    target.mTvRightTitle = Utils.castView(view, R.id.tv_RightTitle, "field 'mTvRightTitle'", TextView.class);
    viewTvRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_head, "field 'mSdvHead' and method 'onViewClicked'");
    target.mSdvHead = Utils.castView(view, R.id.sdv_head, "field 'mSdvHead'", SimpleDraweeView.class);
    viewSdvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CommonWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_back has no field on the activity, only the click route that leads to finish().
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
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
    ChildMemberWebViewActivity target = this.target;
    // Calling unbind() twice fails here rather than reaching the views below, which are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mSdvHead = null;
    target.mRlTitle = null;
    target.mWebView = null;
    target.mIvClose = null;

    viewTvRightTitle.setOnClickListener(null);
    viewTvRightTitle = null;
    viewSdvHead.setOnClickListener(null);
    viewSdvHead = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
