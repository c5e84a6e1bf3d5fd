/*
 * Binds the login screen's views to a LoginActivity and sends clicks on its get-code and login
 * buttons to the activity's onViewClicked(View). That method receives the tapped view, so it can
 * tell the two buttons apart. The constructor finds each view by id and fails at once if a view is
 * missing or has the wrong type. unbind undoes all of this: it clears the activity's fields and
 * both click listeners, and it may be called only once.
 */
package com.pelbelor.hyw.aphone.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.ui.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View viewBtnGetCode;
    private View viewBtnLogin;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so the activity must already have
        // called setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
        target.mEtVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'mEtVerCode'", ClearEditText.class);
        // The raw view is kept in this object as well as in the activity's field, so unbind can
        // still detach the listener after the activity's field is nulled.
        View view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onViewClicked'");
        target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", Button.class);
        this.viewBtnGetCode = view;
        // The debouncing listener keeps a quick double tap from reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The login button is wired the same way and shares the same handler, which tells the
        // buttons apart by the view passed in.
        View loginView = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(loginView, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        this.viewBtnLogin = loginView;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // target is nulled on the first call, so any second call ends here with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEtPhone = null;
        target.mEtVerCode = null;
        target.mBtnGetCode = null;
        target.mBtnLogin = null;
        // Listeners are removed so the buttons no longer hold a reference to the activity through
        // the anonymous classes.
        this.viewBtnGetCode.setOnClickListener(null);
        this.viewBtnGetCode = null;
        this.viewBtnLogin.setOnClickListener(null);
        this.viewBtnLogin = null;
    }
}
