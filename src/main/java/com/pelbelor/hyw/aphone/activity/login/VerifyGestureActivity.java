/*
 * Blocks the app until the user draws a gesture that matches an expected code string. Each drawn
 * pattern is turned into a string of cell indexes and compared with that code. Five tries are
 * allowed per round. When they run out, the failure time is saved per user and every drawing is
 * refused for 60 seconds; the time is read back in setupViews, so the lockout survives a restart
 * of the screen. Every outcome goes through updateStatus, which sets the hint text and colour, the
 * pattern display and the shake. On success the screen may open the main screen, posts a
 * TransferEvent and closes; "forget gesture" logs the user out instead.
 */
package com.pelbelor.hyw.aphone.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.WelcomeActivity;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.event.TransferEvent;
import com.pelbelor.hyw.aphone.entity.me.VerifyGestureStatusEnum;
import com.pelbelor.hyw.aphone.manager.AppServices;
import com.pelbelor.hyw.aphone.ui.lockpattern.widget.LockPatternView;
import com.pelbelor.hyw.aphone.util.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.utils.SettingsUtil;

public class VerifyGestureActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    /**
     * How long, in milliseconds, a wrong pattern stays on screen before clearPatternDelayed wipes
     * it.
     */
    private static final long DELAY_MS = 600L;
    private Animation shakeAnimation;
    private String gesturePassword;
    private AlertDialog forgetDialog;
    @BindView(R.id.tv_msg_hint)
    TextView mTvMsgHint;
    @BindView(R.id.lpv_lockPatternView)
    LockPatternView mLpvLockPatternView;
    private boolean openMain;
    /**
     * Tries left in the current round; it reaches 0 only through the FAIL branch of
     * onPatternDetected.
     */
    private int remainingRetries = 5;
    /**
     * Epoch milliseconds at which the last round of tries ran out; 0 when nothing has been stored
     * for this user.
     */
    private long lastFailTime;
    public static String EXTRA_OPEN_MAIN = "KEY_IS_OPEN_MAIN";
    /**
     * Runs the delayed hiding of the hint after a shake ends; it is emptied when a new shake
     * starts and in onDestroy.
     */
    Handler handler = new Handler();

    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifyGestureActivity.class));
    }

    public static void startOpenMain(Context context, boolean isOpenMain) {
        Intent intent = new Intent(context, VerifyGestureActivity.class);
        intent.putExtra(EXTRA_OPEN_MAIN, isOpenMain);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_gesture);
        ButterKnife.bind(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        hideToolbar();
        setGestureCheck(false);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.left_right_shake);
        this.shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                VerifyGestureActivity.this.mTvMsgHint.setVisibility(View.VISIBLE);
                // Drops any pending hide from an earlier shake, so the hint stays visible for the
                // whole new shake plus one second.
                VerifyGestureActivity.this.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VerifyGestureActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VerifyGestureActivity.this.mTvMsgHint.setVisibility(View.GONE);
                    }
                }, 1000L);
            }
        });
        // The key includes the user id, so one user's lockout time does not apply to another
        // account.
        this.lastFailTime = SettingsUtil.getLong(this, App.getUserId() + "_KEY_GESTURE_RETRY", 0L);
        this.openMain = getIntent().getBooleanExtra(EXTRA_OPEN_MAIN, false);
    }

    @Override
    protected void loadData() {
        // Becomes the string that drawn patterns are compared against in onPatternDetected.
        this.gesturePassword = AppServices.generateSecretCode();
        // The listener is set only after the expected code exists, so detections always have a
        // code to compare with.
        this.mLpvLockPatternView.setOnPatternListener(this);
        updateStatus(VerifyGestureStatusEnum.DEFAULT);
    }

    @OnClick({R.id.tv_forget_gesture})
    public void onViewClicked() {
        // The dialog is built once and reused on later taps.
        if (this.forgetDialog == null) {
            this.forgetDialog = new AlertDialog.Builder(this).setMessage(R.string.forget_gesture_hint).setTitle(R.string.hint).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Logs out first, then closes every open screen, then opens the welcome
                    // screen, so no screen from the old session stays on the back stack.
                    App.loginOut();
                    VerifyGestureActivity.this.finishAll();
                    WelcomeActivity.start(VerifyGestureActivity.this);
                }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        this.forgetDialog.show();
    }

    @Override
    public void onPatternCleared() {
        this.mLpvLockPatternView.clearPattern();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Does nothing for a null pattern or when no expected code has been loaded.
        if (pattern != null && this.gesturePassword != null) {
            StringBuilder sb = new StringBuilder();
            for (LockPatternView.Cell cell : pattern) {
                // Example: cells with indexes 0, 1, 2 and 5 build the string "0125".
                sb.append(cell.getIndex());
            }
            // after the last failed attempt the pattern stays locked for 60 seconds
            if (DateUtils.secondsSince(this.lastFailTime) > 60) {
                // Reached only on the first drawing after a lockout has expired, where it gives
                // the user a full round of five tries again.
                if (this.remainingRetries == 0) {
                    this.remainingRetries = 5;
                }
                if (sb.toString().equals(this.gesturePassword)) {
                    updateStatus(VerifyGestureStatusEnum.CORRECT);
                } else if (this.remainingRetries > 1) {
                    this.remainingRetries--;
                    updateStatus(VerifyGestureStatusEnum.ERROR);
                } else if (this.remainingRetries == 1) {
                    // The time is stored before showing FAIL, so any drawing in the next 60
                    // seconds goes to RETRY, even one made after reopening the screen.
                    this.lastFailTime = System.currentTimeMillis();
                    SettingsUtil.putLong(this, App.getUserId() + "_KEY_GESTURE_RETRY", this.lastFailTime);
                    updateStatus(VerifyGestureStatusEnum.FAIL);
                    this.remainingRetries--;
                }
            } else {
                // While locked, even a correct pattern is rejected and only the remaining wait is
                // shown.
                updateStatus(VerifyGestureStatusEnum.RETRY);
            }
        }
    }

    private void updateStatus(VerifyGestureStatusEnum status) {
        // Every status sets its own text colour first; the switch then handles text, pattern mode
        // and animation.
        this.mTvMsgHint.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                this.mLpvLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                this.mTvMsgHint.setText(status.strId);
                return;
            case ERROR:
                this.mTvMsgHint.setText(getString(status.strId, this.remainingRetries));
                this.mTvMsgHint.startAnimation(this.shakeAnimation);
                this.mLpvLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                this.mLpvLockPatternView.clearPatternDelayed(DELAY_MS);
                return;
            case CORRECT:
                this.mTvMsgHint.setText(status.strId);
                this.mLpvLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                onGestureVerified();
                return;
            case FAIL:
                this.mTvMsgHint.startAnimation(this.shakeAnimation);
                this.mTvMsgHint.setText(status.strId);
                this.mLpvLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                this.mLpvLockPatternView.clearPatternDelayed(DELAY_MS);
                return;
            case RETRY:
                // Shows the seconds still to wait; for example, 45 seconds after a failure it
                // shows 15.
                this.mTvMsgHint.setText(getString(status.strId, 60 - DateUtils.secondsSince(this.lastFailTime)));
                this.mTvMsgHint.startAnimation(this.shakeAnimation);
                this.mLpvLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                this.mLpvLockPatternView.clearPatternDelayed(DELAY_MS);
                return;
            default:
                return;
        }
    }

    private void onGestureVerified() {
        if (this.openMain) {
            MainActivity.start(this);
        }
        // The event is posted for every success, whether or not the main screen was opened.
        EventBus.getDefault().post(new TransferEvent(TransferEvent.MODE_GESTURE_VERIFIED));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending hide and the animation listener, so neither can touch this
        // activity's views after it is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        this.shakeAnimation.setAnimationListener(null);
    }

    @Override
    public void onBackPressed() {
    }
}
