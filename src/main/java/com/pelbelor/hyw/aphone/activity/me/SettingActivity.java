/*
 * Settings screen that shows whether the gesture password is on, opens the gesture screen to set
 * or turn it off, and logs out. loadData only refreshes the status label, so it runs at start and
 * again when the gesture screen returns RESULT_OK. Logout clears the session, closes all screens
 * and opens the welcome screen.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.activity.WelcomeActivity;
import com.pelbelor.hyw.aphone.activity.login.GestureSettingActivity;
import com.pelbelor.hyw.aphone.manager.AppServices;

/**
 * 设置：手势密码开关、退出登录
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_gesture)
    TextView mTvGesture;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Views are bound before loadData, because loadData writes into mTvGesture.
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        setToolbarTitle("设置");
    }

    @Override
    protected void loadData() {
        // AppServices.isGestureEnabled is the only source for the label, so it shows the stored
        // state rather than anything remembered on this screen.
        mTvGesture.setText(AppServices.isGestureEnabled() ? "已开启" : "未开启");
    }

    @OnClick({R.id.ll_gesture, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_gesture:
                // Set mode when no gesture is set, otherwise close mode, which checks the pattern first.
                GestureSettingActivity.start(this, !AppServices.isGestureEnabled());
                break;
            case R.id.btn_logout:
                // The session is cleared before the screens close, so the welcome screen starts
                // without a login.
                App.loginOut();
                finishAll();
                WelcomeActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled gesture screen leaves the label unchanged; only RESULT_OK for the gesture
        // request code reloads it.
        if (requestCode == GestureSettingActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
