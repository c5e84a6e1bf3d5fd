/*
 * Binds the fragment's view with id rv_conversation to its mRvConversation field when constructed,
 * and clears that field in unbind so the fragment no longer holds the view once its layout is
 * gone.
 */
package com.pelbelor.hyw.aphone.fragment.homeschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class TeacherCommentFragment_ViewBinding implements Unbinder {
  private TeacherCommentFragment target;

  @UiThread
  public TeacherCommentFragment_ViewBinding(TeacherCommentFragment target, View source) {
    this.target = target;

    target.mRvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'mRvConversation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherCommentFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvConversation = null;
  }
}
