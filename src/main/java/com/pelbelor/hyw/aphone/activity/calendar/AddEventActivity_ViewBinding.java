/*
 * Connects AddEventActivity to its laid-out views. The constructor looks up each view by id and
 * stores it in the matching activity field. It also attaches a debouncing click listener to the
 * eight clickable views, and each listener forwards to onViewClicked. unbind undoes all of this:
 * it clears those fields and listeners, and it can succeed only once per instance.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.ui.flowlayout.TagFlowLayout;

public class AddEventActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only from the constructor until unbind, which uses it to detect a second call.
     */
    private AddEventActivity target;

    /**
     * These keep the clickable views so unbind can detach their listeners. The four row views have
     * no field on the activity to reach them through.
     */
    private View viewPriorityNone;
    private View viewPriorityLow;
    private View viewPriorityMiddle;
    private View viewPriorityHigh;
    private View viewStart;
    private View viewEnd;
    private View viewRepeat;
    private View viewRemind;

    @UiThread
    public AddEventActivity_ViewBinding(AddEventActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set;
        // onCreate binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddEventActivity_ViewBinding(final AddEventActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type; the description string names
        // the field in that error.
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", ClearEditText.class);
        target.mFlTips = Utils.findRequiredViewAsType(source, R.id.fl_tips, "field 'mFlTips'", TagFlowLayout.class);
        target.mSwWholeDay = Utils.findRequiredViewAsType(source, R.id.sw_whole_day, "field 'mSwWholeDay'", Switch.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        target.mTvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
        target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
        target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
        // The priority views are both fields and click targets, so each is found once, then cast
        // and stored.
        View view = Utils.findRequiredView(source, R.id.tv_priority_none, "field 'mTvPriorityNone' and method 'onViewClicked'");
        target.mTvPriorityNone = Utils.castView(view, R.id.tv_priority_none, "field 'mTvPriorityNone'", TextView.class);
        viewPriorityNone = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the current
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_priority_low, "field 'mTvPriorityLow' and method 'onViewClicked'");
        target.mTvPriorityLow = Utils.castView(view, R.id.tv_priority_low, "field 'mTvPriorityLow'", TextView.class);
        viewPriorityLow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_priority_middle, "field 'mTvPriorityMiddle' and method 'onViewClicked'");
        target.mTvPriorityMiddle = Utils.castView(view, R.id.tv_priority_middle, "field 'mTvPriorityMiddle'", TextView.class);
        viewPriorityMiddle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_priority_high, "field 'mTvPriorityHigh' and method 'onViewClicked'");
        target.mTvPriorityHigh = Utils.castView(view, R.id.tv_priority_high, "field 'mTvPriorityHigh'", TextView.class);
        viewPriorityHigh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
        // The row views are click targets only, so just a listener is attached and no activity
        // field is set.
        view = Utils.findRequiredView(source, R.id.ll_start, "method 'onViewClicked'");
        viewStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_end, "method 'onViewClicked'");
        viewEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_repeat, "method 'onViewClicked'");
        viewRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_remind, "method 'onViewClicked'");
        viewRemind = view;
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
        AddEventActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding its views after unbinding.
        target.mEtTitle = null;
        target.mFlTips = null;
        target.mSwWholeDay = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mTvRepeat = null;
        target.mTvRemind = null;
        target.mEtRemark = null;
        target.mTvPriorityNone = null;
        target.mTvPriorityLow = null;
        target.mTvPriorityMiddle = null;
        target.mTvPriorityHigh = null;
        target.mTvTextNum = null;

        // Each listener is removed, so the views stop calling into the activity.
        viewPriorityNone.setOnClickListener(null);
        viewPriorityNone = null;
        viewPriorityLow.setOnClickListener(null);
        viewPriorityLow = null;
        viewPriorityMiddle.setOnClickListener(null);
        viewPriorityMiddle = null;
        viewPriorityHigh.setOnClickListener(null);
        viewPriorityHigh = null;
        viewStart.setOnClickListener(null);
        viewStart = null;
        viewEnd.setOnClickListener(null);
        viewEnd = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;
        viewRemind.setOnClickListener(null);
        viewRemind = null;
    }
}
