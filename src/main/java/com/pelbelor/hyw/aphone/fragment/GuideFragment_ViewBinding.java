/*
 * Binds a GuideFragment's guide image and enter button from its root view and routes clicks on the
 * enter button to onViewClicked. The button is looked up once, cast into the field and kept in
 * viewIvEnter so unbind can remove the click listener added here. unbind clears the fields and the
 * listener, and throws IllegalStateException if called a second time.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View viewIvEnter;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    target.mIvGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'mIvGuide'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.iv_enter, "field 'mIvEnter' and method 'onViewClicked'");
    target.mIvEnter = Utils.castView(view, R.id.iv_enter, "field 'mIvEnter'", ImageView.class);
    viewIvEnter = view;
    // DebouncingOnClickListener drops clicks repeated in quick succession, so the enter action runs
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGuide = null;
    target.mIvEnter = null;

    // Removing the listener drops its reference to the fragment once bindings are cleared.
    viewIvEnter.setOnClickListener(null);
    viewIvEnter = null;
  }
}
