/*
 * Binds the gesture screen's pattern view and hint text to a VerifyGestureActivity and sends taps
 * on the forget-gesture text to its no-argument onViewClicked. The constructor fails if a view is
 * missing or has the wrong type. unbind clears both fields and the click listener, and may be
 * called only once.
 */
package com.pelbelor.hyw.aphone.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.lockpattern.widget.LockPatternView;

public class VerifyGestureActivity_ViewBinding implements Unbinder {
    private VerifyGestureActivity target;
    private View viewForgetGesture;

    @UiThread
    public VerifyGestureActivity_ViewBinding(VerifyGestureActivity target) {
        // Uses the decor view as the root, so the activity must already have called
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyGestureActivity_ViewBinding(final VerifyGestureActivity target, View source) {
        this.target = target;
        target.mLpvLockPatternView = Utils.findRequiredViewAsType(source, R.id.lpv_lockPatternView, "field 'mLpvLockPatternView'", LockPatternView.class);
        target.mTvMsgHint = Utils.findRequiredViewAsType(source, R.id.tv_msg_hint, "field 'mTvMsgHint'", TextView.class);
        // The forget view is never stored in the activity; it is only kept here so unbind can
        // remove its listener.
        View forgetGestureView = Utils.findRequiredView(source, R.id.tv_forget_gesture, "method 'onViewClicked'");
        this.viewForgetGesture = forgetGestureView;
        forgetGestureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyGestureActivity target = this.target;
        // A second unbind fails here, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mLpvLockPatternView = null;
        target.mTvMsgHint = null;
        this.viewForgetGesture.setOnClickListener(null);
        this.viewForgetGesture = null;
    }
}
