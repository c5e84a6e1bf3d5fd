/*
 * Binds StudyManageFragment's view: the constructor finds the required habit row and sends its
 * debounced clicks to onViewClicked. unbind clears the listener and references and may run only
 * once.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class StudyManageFragment_ViewBinding implements Unbinder {
  private StudyManageFragment target;

  private View viewLlHabit;

  @UiThread
  public StudyManageFragment_ViewBinding(final StudyManageFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks ll_habit; the string names the bound method for that error.
    view = Utils.findRequiredView(source, R.id.ll_habit, "method 'onViewClicked'");
    viewLlHabit = view;
    // DebouncingOnClickListener drops taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewLlHabit.setOnClickListener(null);
    viewLlHabit = null;
  }
}
