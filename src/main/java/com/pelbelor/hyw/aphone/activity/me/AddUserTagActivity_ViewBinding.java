/*
 * Binds the tag input field and its hint text to an AddUserTagActivity, failing if either view is
 * missing or has the wrong type. unbind clears both fields and may be called only once.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

public class AddUserTagActivity_ViewBinding implements Unbinder {
    private AddUserTagActivity target;

    @UiThread
    public AddUserTagActivity_ViewBinding(AddUserTagActivity target) {
        // Uses the decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddUserTagActivity_ViewBinding(AddUserTagActivity target, View source) {
        this.target = target;
        target.mEtInputTag = Utils.findRequiredViewAsType(source, R.id.et_input_tag, "field 'mEtInputTag'", EditText.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddUserTagActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEtInputTag = null;
        target.mTvHint = null;
    }
}
