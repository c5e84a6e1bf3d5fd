/*
 * Binds the child-info screen's views onto ChildInfoActivity fields and sends taps on six rows to
 * its single onViewClicked(View) handler. The constructor looks up each view by id under the given
 * root and fails fast when one is absent or of the wrong type. It then attaches a debouncing click
 * listener to each clickable row. unbind() reverses this by clearing the activity's view fields
 * and detaching every listener, and it may run only once per binding.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;

public class ChildInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind() sets it to null and uses that null to detect a
   * repeated call.
   */
  private ChildInfoActivity target;

  /**
   * Kept only so unbind() can detach the listener from this row; the other view fields below serve
   * the same purpose for their rows.
   */
  private View viewLlBindPhone;

  private View viewLlName;

  private View viewLlSex;

  private View viewLlBirthday;

  private View viewLlGrade;

  private View viewLlChildCha;

  @UiThread
  public ChildInfoActivity_ViewBinding(ChildInfoActivity target) {
    // Uses the window's decor view as the search root, so every id must already exist in the
    // activity's content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildInfoActivity_ViewBinding(final ChildInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is not of the stated class; the quoted
    // string only names the field in that error.
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvClass'", TextView.class);
    target.mLlClass = Utils.findRequiredViewAsType(source, R.id.ll_class, "field 'mLlClass'", LinearLayout.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'mTvBindPhone'", TextView.class);
    // This row is both stored in mLlBindPhone and made clickable, so it is found once and then
    // cast rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.ll_bind_phone, "field 'mLlBindPhone' and method 'onViewClicked'");
    target.mLlBindPhone = Utils.castView(view, R.id.ll_bind_phone, "field 'mLlBindPhone'", LinearLayout.class);
    viewLlBindPhone = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once; the handler tells rows apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvArrowPhone = Utils.findRequiredViewAsType(source, R.id.iv_arrow_phone, "field 'mIvArrowPhone'", ImageView.class);
    // The name, sex, birthday, grade and ll_child_cha rows have no field on the activity; they are
    // looked up only to be made clickable.
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
    viewLlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onViewClicked'");
    viewLlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grade, "method 'onViewClicked'");
    viewLlGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_child_cha, "method 'onViewClicked'");
    viewLlChildCha = view;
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
    ChildInfoActivity target = this.target;
    // A second unbind() fails here instead of reaching the view fields below, which were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvGrade = null;
    target.mTvClass = null;
    target.mLlClass = null;
    target.mTvPhone = null;
    target.mTvBindPhone = null;
    target.mLlBindPhone = null;
    target.mIvArrowPhone = null;

    // Each anonymous listener holds the activity, so removing them drops the views' references to
    // it.
    viewLlBindPhone.setOnClickListener(null);
    viewLlBindPhone = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlBirthday.setOnClickListener(null);
    viewLlBirthday = null;
    viewLlGrade.setOnClickListener(null);
    viewLlGrade = null;
    viewLlChildCha.setOnClickListener(null);
    viewLlChildCha = null;
  }
}
