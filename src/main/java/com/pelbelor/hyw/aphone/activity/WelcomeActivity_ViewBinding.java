/*
 * Wires WelcomeActivity's WeChat, phone and protocol views to its click handlers through
 * debouncing listeners. It sets no fields on the activity; unbind only detaches the three
 * listeners and throws if called twice.
 */
package com.pelbelor.hyw.aphone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View viewWx;

  private View viewPhone;

  private View viewProtocol;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_wx, "method 'onViewClicked'");
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_phone, "method 'onViewClicked'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both onViewClicked methods carry this id, so one tap calls the View version first and then
    // the no-argument one.
    view = Utils.findRequiredView(source, R.id.tv_oriticol, "method 'onViewClicked' and method 'onViewClicked'");
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewWx.setOnClickListener(null);
    viewWx = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
  }
}
