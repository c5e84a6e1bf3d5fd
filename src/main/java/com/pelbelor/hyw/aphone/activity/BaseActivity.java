/*
 * Supplies a shared screen shell: a toolbar with back, title and right-hand text views above a
 * frame that receives each subclass's own layout. onCreate makes the status bar transparent on API
 * 21+ and installs the shell through setContentView(activity_base). A subclass's later
 * setContentView call swaps its layout into the frame. Every resume may first send the user to
 * gesture verification. Until a keyboard height is stored in preferences, a KeyboardHelper reports
 * to onKeyboardChanged, which saves the first non-zero height and stops the helper.
 */
package com.pelbelor.hyw.aphone.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.login.VerifyGestureActivity;
import com.pelbelor.hyw.aphone.manager.AppServices;
import com.pelbelor.hyw.aphone.util.PrefsUtil;
import com.pelbelor.hyw.aphone.util.keyboard.KeyboardHelper;
import com.pelbelor.hyw.aphone.util.keyboard.KeyboardListener;

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.statusbar.StatusBarUtils;

public abstract class BaseActivity extends CommonBaseActivity implements KeyboardListener {
    /**
     * Keyboard height reported by KeyboardHelper and reloaded from preferences on each
     * setContentView; 0 or less means it has not been measured yet.
     */
    protected int keyboardHeight;
    private Toolbar toolbar;
    private ImageView backView;
    private TextView titleView;
    private TextView rightView;
    /**
     * Null until the shell is installed, which is how setContentView knows to install it only
     * once.
     */
    private FrameLayout contentLayout = null;
    private KeyboardHelper keyboardHelper;

    public void setGestureCheck(boolean gestureCheck) {
        this.gestureCheck = gestureCheck;
    }

    /**
     * 是否为沉浸式状态
     */
    public boolean immersive = true;
    /**
     * Passed to AppServices.shouldVerifyGesture on every resume; screens that must not prompt
     * clear it through setGestureCheck.
     */
    public boolean gestureCheck = true;
    /**
     * Cleared before onCreate by screens that draw their own title views.
     */
    protected boolean useDefaultToolbar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams
                    .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }
        setContentView(R.layout.activity_base);
        // Read only after the shell exists, so a subclass must clear useDefaultToolbar before
        // calling super.onCreate.
        if (!useDefaultToolbar) {
            hideToolbar();
        }
        StatusBarUtils.setDarkMode(this, immersive);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // The first call with activity_base installs the shell and caches the toolbar views. Any
        // other layout is inflated into the frame and replaces what it held, which needs the shell
        // in place first. A repeat call with activity_base changes no views.
        if (contentLayout == null && R.layout.activity_base == layoutResId) {
            super.setContentView(layoutResId);
            contentLayout = (FrameLayout) findViewById(R.id.fl_content);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            backView = (ImageView) findViewById(R.id.toolbar_back);
            titleView = (TextView) findViewById(R.id.toolbar_title);
            rightView = (TextView) findViewById(R.id.toolbar_right);
            backView.setOnClickListener(this);
        } else if (layoutResId != R.layout.activity_base) {
            View view = LayoutInflater.from(this).inflate(layoutResId, null);
            contentLayout.removeAllViews();
            contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Runs on every call, so a subclass that sets its own layout reloads the height and runs
        // initKeyboard a second time.
        keyboardHeight = PrefsUtil.getInt(this, "KEYBOARD_HEIGHT", 0);
        initKeyboard();
    }

    @Override
    protected void onResume() {
        // The check runs before super.onResume, so the verification screen is started while this
        // one resumes.
        if (AppServices.shouldVerifyGesture(gestureCheck)) {
            VerifyGestureActivity.start(this);
        }
        super.onResume();

        // Re-attached on each resume while no height is known, pairing with onPause, which
        // detaches it.
        if (keyboardHeight == 0) {
            keyboardHelper.setKeyboardListener(this);
        }
    }

    /**
     * 子类获取toolbar
     */
    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * This and the other toolbar accessors need the views cached by onCreate; before that the
     * fields are null.
     */
    protected void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * 设置toolbar标题的visibility
     */
    protected void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * 设置toolbar标题
     */
    protected void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 获取toolbar标题
     */
    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * 显示右侧文本，点击在onClick方法中处理
     */
    protected void setRightText(String text) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(text);
        // Clicks go to onClick, whose base version handles only the back button, so a subclass
        // overrides it to react to this view.
        rightView.setOnClickListener(this);
    }

    protected TextView getRightView() {
        return rightView;
    }

    /**
     * 设置toolbar返回按钮的visibility
     */
    protected void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    /**
     * 设置返回的图标
     */
    protected void setBackImageResource(int resId) {
        backView.setImageResource(resId);
    }

    protected ImageView getBackView() {
        return backView;
    }

    protected abstract void setupViews();

    protected abstract void loadData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    private void initKeyboard() {
        // Posting start to the frame delays it until the frame is attached and the UI thread runs
        // the queued task.
        if (keyboardHeight <= 0) {
            keyboardHelper = new KeyboardHelper(this);
            if (contentLayout != null) {
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        keyboardHelper.start();
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (keyboardHelper != null) {
            keyboardHelper.setKeyboardListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    @Override
    public void onKeyboardChanged(int keyboardHeight, int screenHeight) {
        // Only the first non-zero height is kept and saved under KEYBOARD_HEIGHT, after which the
        // helper is released. For example, a stored 0 and a report of 800 saves 800, and a later
        // report of 0 when the keyboard hides is ignored.
        if (this.keyboardHeight <= 0 && keyboardHeight != 0) {
            this.keyboardHeight = keyboardHeight;
            PrefsUtil.putInt(activity, "KEYBOARD_HEIGHT", this.keyboardHeight);

            if (keyboardHelper != null) {
                keyboardHelper.setKeyboardListener(null);
                keyboardHelper.release();
            }
        }
    }
}
