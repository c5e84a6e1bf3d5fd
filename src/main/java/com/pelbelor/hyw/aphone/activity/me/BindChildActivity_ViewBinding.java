/*
 * Wires a BindChildActivity to its layout by finding each needed view by resource id, storing it
 * in the activity's fields and routing clicks from five views to the activity's single
 * onViewClicked. The constructor must run before unbind, and unbind may run only once. The extra
 * view fields exist so unbind can reach views the activity never stores, such as the birthday and
 * grade rows and the next button. unbind detaches every listener and nulls every field, so the
 * binding and the activity stop referring to each other.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class BindChildActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that as the signal that bindings were
   * already cleared.
   */
  private BindChildActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewTvMale;

  private View viewTvFemale;

  private View viewRlBirthday;

  private View viewRlGrade;

  private View viewBtnNext;

  @UiThread
  public BindChildActivity_ViewBinding(BindChildActivity target) {
    // Uses the window's decor view as the search root, so every lookup searches the whole window
    // and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindChildActivity_ViewBinding(final BindChildActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of another type, and puts the quoted description
    // into the error message.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    // One lookup serves both the field and the click wiring, so the same view instance receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'mTvMale' and method 'onViewClicked'");
    target.mTvMale = Utils.castView(view, R.id.tv_male, "field 'mTvMale'", TextView.class);
    viewTvMale = view;
    // The debouncing listener drops rapid repeat taps, so a double tap yields one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, and the activity tells them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'mTvFemale' and method 'onViewClicked'");
    target.mTvFemale = Utils.castView(view, R.id.tv_female, "field 'mTvFemale'", TextView.class);
    viewTvFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvChooseBirthday = Utils.findRequiredViewAsType(source, R.id.tv_choose_birthday, "field 'mTvChooseBirthday'", TextView.class);
    target.mTvChooseGrade = Utils.findRequiredViewAsType(source, R.id.tv_choose_grade, "field 'mTvChooseGrade'", TextView.class);
    // The birthday row is only wired for clicks and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onViewClicked'");
    viewRlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grade, "method 'onViewClicked'");
    viewRlGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindChildActivity target = this.target;
    // A second unbind call fails fast here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mEtName = null;
    target.mTvMale = null;
    target.mTvFemale = null;
    target.mTvChooseBirthday = null;
    target.mTvChooseGrade = null;

    // Each anonymous listener captures the activity, so clearing it stops the views from keeping
    // the activity reachable.
    viewTvMale.setOnClickListener(null);
    viewTvMale = null;
    viewTvFemale.setOnClickListener(null);
    viewTvFemale = null;
    viewRlBirthday.setOnClickListener(null);
    viewRlBirthday = null;
    viewRlGrade.setOnClickListener(null);
    viewRlGrade = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
