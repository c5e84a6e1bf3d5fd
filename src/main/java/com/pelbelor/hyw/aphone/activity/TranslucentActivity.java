/*
 * Short-lived launcher screen with two roles, chosen by the showTag extra. Without showTag it
 * stores any ad or deep-link info from the launching intent in preferences, clears stale
 * message-jump info, then hands over to GuideActivity and closes. With showTag it shows a
 * non-cancelable dialog offering to log in again, which either logs out and restarts at
 * WelcomeActivity or just closes.
 */
package com.pelbelor.hyw.aphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.dialog.MaterialDialogBuilder;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

public class TranslucentActivity extends Activity {

    public static void startWithTag(Context context, int showTag, String hintMsg) {
        Intent intent = new Intent(context, TranslucentActivity.class);
        intent.putExtra("showTag", showTag);
        intent.putExtra("hint_msg", hintMsg);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TranslucentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.themeStatusBar));
        }
        setContentView(R.layout.activity_translucent);
        // -1 marks an absent extra; any supplied value, 0 included, selects the dialog path.
        int showTag = getIntent().getIntExtra("showTag", -1);
        String hintMsg = getIntent().getStringExtra("hint_msg");
        String openAdInfo = getIntent().getStringExtra("hyw_jump");
        if (!TextUtils.isEmpty(openAdInfo)){
            PrefsUtil.put(this, "KEY_OPEN_AD_INFO", openAdInfo);
        }
        // Message-jump info older than 60 000 ms (1000*60) is dropped. For example, a stored 5 000
        // and a current 70 000 give a gap of 65 000, so both keys are removed; with no stored time
        // the default 0 also exceeds the limit.
        long lastJumpTime = PrefsUtil.getLong(this, "KEY_MESSAGE_JUMP_TIME", 0L);
        if (System.currentTimeMillis() - lastJumpTime > 1000*60){
            PrefsUtil.remove(this, "KEY_MESSAGE_JUMP_INFO");
            PrefsUtil.remove(this, "KEY_MESSAGE_JUMP_TIME");
        }

        // Runs after the hyw_jump extra is stored, so a deep-link query overwrites it under the
        // same KEY_OPEN_AD_INFO key.
        handleDeepLink();
        if (showTag != -1) {
            showLoginDialog(hintMsg);
        } else {
            GuideActivity.start(this);
            finish();
        }
    }

    private void handleDeepLink(){
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null){
            String deepLink = getIntent().getData().getQuery();
            if (!TextUtils.isEmpty(deepLink)){
                PrefsUtil.put(this, "KEY_OPEN_AD_INFO", deepLink);
            }
        }
    }

    private void showLoginDialog(String hintMsg) {
        final MaterialDialogBuilder dialog = new MaterialDialogBuilder(this);
        // Back presses and outside taps can't dismiss the dialog; each button dismisses it and
        // finishes this screen.
        dialog.setMessage(hintMsg).setTitle("提示")
                .setPositiveButton("重新登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        App.loginOut();
                        // Sent on the com.pelbelor.finish action with name "all", after logout and
                        // before the welcome screen starts.
                        Intent intent = new Intent("com.pelbelor.finish");
                        intent.putExtra("name", "all");
                        sendBroadcast(intent);
                        WelcomeActivity.start(TranslucentActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false).show();
    }
}
