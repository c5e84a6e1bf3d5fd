/*
 * Binds the home habit screen's views into HomeHabitActivity fields and sends clicks from six
 * views to its one onViewClicked handler. The two-argument constructor looks up each id under the
 * source view, throwing if a view is missing or has the wrong type, and stores it in the target's
 * field. For clickable views it also keeps a private reference and attaches a debouncing listener.
 * unbind may run only once after binding: it nulls the target's view fields and detaches every
 * listener so the views no longer reach the activity.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;
import com.pelbelor.hyw.aphone.R;

public class HomeHabitActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects and
   * rejects a second call.
   */
  private HomeHabitActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can remove its listener; tv_back,
   * btn_add_habit and iv_habit_rule are held only here, because the activity has no field for
   * them.
   */
  private View viewIvAddLetter;

  private View viewTvHasHabitCount;

  private View viewTvRightTitle;

  private View viewTvBack;

  private View viewBtnAddHabit;

  private View viewIvHabitRule;

  @UiThread
  public HomeHabitActivity_ViewBinding(HomeHabitActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeHabitActivity_ViewBinding(final HomeHabitActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlNoHabit = Utils.findRequiredViewAsType(source, R.id.ll_no_habit, "field 'mLlNoHabit'", LinearLayout.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the listener goes on the same instance the field holds; the description string goes into
    // the error if the id is missing or the type is wrong.
    view = Utils.findRequiredView(source, R.id.iv_add_letter, "field 'mIvAddLetter' and method 'onViewClicked'");
    target.mIvAddLetter = Utils.castView(view, R.id.iv_add_letter, "field 'mIvAddLetter'", ImageView.class);
    viewIvAddLetter = view;
    // Every listener forwards to the same onViewClicked, which tells the source apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlTitleHabit = Utils.findRequiredViewAsType(source, R.id.ll_title_habit, "field 'mLlTitleHabit'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvHabitScore = Utils.findRequiredViewAsType(source, R.id.tv_habit_score, "field 'mTvHabitScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_has_habit_count, "field 'mTvHasHabitCount' and method 'onViewClicked'");
    target.mTvHasHabitCount = Utils.castView(view, R.id.tv_has_habit_count, "field 'mTvHasHabitCount'", TextView.class);
    viewTvHasHabitCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_RightTitle, "field 'mTvRightTitle' and method 'onViewClicked'");
    target.mTvRightTitle = Utils.castView(view, R.id.tv_RightTitle, "field 'mTvRightTitle'", TextView.class);
    viewTvRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_habit, "method 'onViewClicked'");
    viewBtnAddHabit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_habit_rule, "method 'onViewClicked'");
    viewIvHabitRule = view;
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
    HomeHabitActivity target = this.target;
    // A second unbind fails fast instead of calling setOnClickListener on the view references that
    // were already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object lives on.
    target.mTvTitle = null;
    target.mLlNoHabit = null;
    target.mIvAddLetter = null;
    target.mLlTitleHabit = null;
    target.mViewPager = null;
    target.mTvHabitScore = null;
    target.mTvHasHabitCount = null;
    target.mTvRightTitle = null;
    target.mIndicator = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    viewIvAddLetter.setOnClickListener(null);
    viewIvAddLetter = null;
    viewTvHasHabitCount.setOnClickListener(null);
    viewTvHasHabitCount = null;
    viewTvRightTitle.setOnClickListener(null);
    viewTvRightTitle = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewBtnAddHabit.setOnClickListener(null);
    viewBtnAddHabit = null;
    viewIvHabitRule.setOnClickListener(null);
    viewIvHabitRule = null;
  }
}
