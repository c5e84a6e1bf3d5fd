/*
 * Butter Knife binding for HabitSignInActivity: the constructor finds the text box and the photo
 * grid by id in the given view and assigns them to the activity's fields. It throws if either view
 * is missing or of another type, and unbind clears them again.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;

/**
 * @desc HabitSignInActivity
 */
public class HabitSignInActivity_ViewBinding implements Unbinder {

    private HabitSignInActivity target;

    @UiThread
    public HabitSignInActivity_ViewBinding(HabitSignInActivity target) {
        // Searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HabitSignInActivity_ViewBinding(HabitSignInActivity target, View source) {
        this.target = target;
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        target.mGvPhoto = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'mGvPhoto'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HabitSignInActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mEtContent = null;
        target.mGvPhoto = null;
    }

}
