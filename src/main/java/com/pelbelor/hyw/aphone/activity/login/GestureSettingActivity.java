/*
 * Runs the gesture-password screen in one of two modes, chosen by a boolean extra: setting a new
 * pattern, or checking the existing one so the feature can be switched off. LockPatternView hands
 * each finished drawing to onPatternDetected, which routes it to setupPattern or verifyPattern.
 * Those methods pick a status enum value, and the matching show method updates the hint text, its
 * colour, the shake animation and the pattern display. Setting needs two matching drawings of at
 * least four cells, while checking compares the drawing's cell indices with
 * AppServices.savedPattern and locks out for 60 seconds after five wrong tries. Both paths end by
 * sending the user through request 19, setting RESULT_OK and finishing.
 */
package com.pelbelor.hyw.aphone.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.entity.me.SetGestureStatusEnum;
import com.pelbelor.hyw.aphone.entity.me.VerifyGestureStatusEnum;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.manager.AppServices;
import com.pelbelor.hyw.aphone.ui.lockpattern.widget.LockPatternIndicator;
import com.pelbelor.hyw.aphone.ui.lockpattern.widget.LockPatternView;
import com.pelbelor.hyw.aphone.util.DateUtils;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.RequestBuilder;
import zhl.common.utils.SettingsUtil;

/**
 * =====================================================
 * <p/>
 * 功   能：手势密码设置界面
 * =====================================================
 */


public class GestureSettingActivity extends BaseActivity implements LockPatternView.OnPatternListener{

    /**
     * Request code used by start; the caller gets RESULT_OK back once the gesture has been turned
     * on or off.
     */
    public static int REQUEST_CODE = 100;
    /**
     * Boolean extra: true, which is also the default when the extra is absent, opens set mode;
     * false opens the verify-to-close mode.
     */
    public static String EXTRA_OPEN_PWD = "KEY_OPEN_PWD";

    /**
     * How long an error-coloured pattern stays visible before clearPatternDelayed wipes it.
     */
    private static final long ERROR_DELAY_MS = 600L;

    @BindView(R.id.lpi_indicator)
    LockPatternIndicator mLpiIndicator;         //手势密码指示器
    @BindView(R.id.lpv_patternView)
    LockPatternView mLpvPatternView;            //手势密码容器
    @BindView(R.id.tv_msg_hint)
    TextView mTvMsgHint;                        //提示信息

    /**
     * Copy of the first accepted drawing; null until then and again after resetSetup, so whether
     * it is null decides if the next drawing is a first entry or a confirmation.
     */
    private ArrayList<LockPatternView.Cell> pendingPattern; //等待确认的手势密码
    private boolean isSetMode;               //是否为设置模式
    /**
     * Time in millis when the last lockout began; loaded per user in close mode and checked
     * against a 60-second window in verifyPattern.
     */
    private long lastFailTime;                  //校验手势密码失败的时间
    /**
     * Held only in memory: it starts at 0, is set to 5 on the first check outside a lockout, and
     * returns to 0 when a lockout begins.
     */
    private int remainingRetries;               //手势密码剩余重试次数
    private Animation shakeAnimation;           //移位动画

    public static void start(CommonBaseActivity activity, boolean openPwd) {
        Intent intent = new Intent(activity, GestureSettingActivity.class);
        intent.putExtra(EXTRA_OPEN_PWD, openPwd);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        ButterKnife.bind(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        setBackVisibility(View.GONE);

        //获取启动页面类型
        isSetMode = getIntent().getBooleanExtra(EXTRA_OPEN_PWD,true);
        if(isSetMode) {//设置模式
            setToolbarTitle(getString(R.string.set_gesture_pwd));
            // Offers a restart; clicks on R.id.toolbar_right are handled in onClick, which calls
            // resetSetup.
            setRightText("重新设置");
        } else {//关闭模式
            setToolbarTitle(getString(R.string.close_gesture_pwd));
            // The indicator only mirrors the pending pattern in set mode, so it is hidden here.
            mLpiIndicator.setVisibility(View.GONE);

            //校验手势密码必须先生成原有的手势密码
            AppServices.savedPattern = AppServices.generateSecretCode();
            // The key is per user, and the value is 0 when no lockout was ever stored.
            lastFailTime = SettingsUtil.getLong(this, App.getUserId() + "_KEY_GESTURE_RETRY_close",0L);

        }
        //设置手势状态监听器
        mLpvPatternView.setOnPatternListener(this);
        //加载移位动画
        shakeAnimation =  AnimationUtils.loadAnimation(this, R.anim.left_right_shake);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onPatternCleared() {
        //清除手势并且恢复至默认显示状态
        mLpvPatternView.clearPattern();
        // Returns the view to its default look so the next drawing starts without error colouring.
        mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (isSetMode) {//手势密码设置模式
            setupPattern(pattern);
        } else {//手势密码关闭模式
            verifyPattern(pattern);
        }
    }

    /**
     * 手势密码关闭模式，校验手势是否正确
     */
    private void verifyPattern(List<LockPatternView.Cell> pattern) {
        // With no drawing or no stored code there is nothing to compare, so the drawing is ignored
        // without feedback.
        if (pattern == null || AppServices.savedPattern == null) {
            return;
        }
        //记录手势密码信息
        StringBuilder builder = new StringBuilder();
        // Encodes the drawing as its cell indices in drawing order; for example, cells 0, 1, 2, 5
        // give "0125". saveGesturePattern uses the same encoding.
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getIndex());
        }
        // Outside the lockout window the drawing is checked. Trace from a fresh screen: the first
        // check sets 5 tries, four wrong drawings leave 4, 3, 2 and 1 with ERROR shown, and a
        // fifth wrong drawing takes the == 1 branch, drops to 0, saves the time and shows FAIL.
        // After 60 seconds the 0 is reset to 5.
        if(DateUtils.secondsSince(lastFailTime) > 60) {
            if (remainingRetries == 0) {
                remainingRetries = 5;
            }
            if (builder.toString().equals(AppServices.savedPattern)) {
                //手势密码和原有手势密码相同
                showVerifyStatus(VerifyGestureStatusEnum.CORRECT);
            } else if(remainingRetries > 1){
                remainingRetries--;
                showVerifyStatus(VerifyGestureStatusEnum.ERROR);
            } else if(remainingRetries == 1){
                remainingRetries--;
                lastFailTime = System.currentTimeMillis();
                // Persisted, so the lockout still holds when the same user reopens the screen.
                SettingsUtil.putLong(this, App.getUserId() + "_KEY_GESTURE_RETRY_close",lastFailTime);
                showVerifyStatus(VerifyGestureStatusEnum.FAIL);
            }
        } else {
            // Still inside the lockout, so the drawing is rejected without being compared.
            showVerifyStatus(VerifyGestureStatusEnum.RETRY);
        }
    }


    /**
     * Maps a verify status to the hint colour and text, the shake and the pattern display; ERROR
     * text is formatted with the tries left and RETRY text with the seconds left.
     */
    private void showVerifyStatus(VerifyGestureStatusEnum status){
        mTvMsgHint.setTextColor(getResources().getColor(status.colorId));
        switch (status){
            case DEFAULT:
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                mTvMsgHint.setText(status.strId);
                break;
            case ERROR:
                mTvMsgHint.setText(getString(status.strId,remainingRetries));
                mTvMsgHint.startAnimation(shakeAnimation);  //移位动画
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The error display stays for ERROR_DELAY_MS and is then cleared so the next
                // drawing starts empty.
                mLpvPatternView.clearPatternDelayed(ERROR_DELAY_MS);
                break;
            case CORRECT:
                mTvMsgHint.setText(status.strId);
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                //关闭手势密码
                disableGesture();
                break;
            case FAIL://登录次数过多，禁止本次手势密码校验
                mTvMsgHint.startAnimation(shakeAnimation);//移位动画
                mTvMsgHint.setText(status.strId);
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLpvPatternView.clearPatternDelayed(ERROR_DELAY_MS);
                break;
            case RETRY://倒计时中，重新校验手势密码
                // Seconds left in the lockout; for example, a failure 15 seconds ago shows 45.
                mTvMsgHint.setText(getString(status.strId, 60 - DateUtils.secondsSince(lastFailTime)));
                mTvMsgHint.startAnimation(shakeAnimation);//移位动画
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLpvPatternView.clearPatternDelayed(ERROR_DELAY_MS);
                break;
            default:

        }
    }

    //关闭手势密码功能
    private void disableGesture() {
        //清除手势密码
        AppServices.clearSecretCode();
        // Marks the gesture as off on the user object, sends it as request 19 and saves it locally
        // before returning RESULT_OK.
        UserEntity user = App.getUserInfo();
        user.is_secret = 0;
        user.secret_code = 0;
        sendRequest(RequestBuilder.build(19, user));
        //更新本地用户的信息
        App.upDateUserInfo(user);
        ToastUtil.showToast("手势密码取消成功");
        setResult(RESULT_OK);
        finish();
    }


    /**
     * A null pendingPattern means this is the first drawing: four or more cells are kept and shown
     * on the indicator, and fewer are rejected with LESSERROR without keeping anything. Otherwise
     * the drawing is a confirmation compared with List.equals, and a mismatch keeps pendingPattern
     * so the user can simply retry the confirmation.
     */
    private void setupPattern(List<LockPatternView.Cell> pattern) {
        if(pendingPattern == null && pattern.size() >= 4) {
            //手势密码设置界面首次进入
            pendingPattern = new ArrayList<>(pattern);
            showSetupStatus(SetGestureStatusEnum.CORRECT, pattern);
        } else if(pendingPattern == null && pattern.size() < 4) {
            //手势密码设置界面首次进入
            showSetupStatus(SetGestureStatusEnum.LESSERROR, pattern);
        } else if(pendingPattern != null) {
            //手势密码设置界面确认手势密码
            if (pendingPattern.equals(pattern)) {
                showSetupStatus(SetGestureStatusEnum.CONFIRMCORRECT, pattern);
            } else {
                showSetupStatus(SetGestureStatusEnum.CONFIRMERROR, pattern);
            }
        }

    }

    /**
     * Text and colour come from the enum value, and the switch adds the effects for each status;
     * CONFIRMCORRECT saves the pattern before enableGesture builds the code it sends.
     */
    private void showSetupStatus(SetGestureStatusEnum status,List<LockPatternView.Cell> pattern){
        mTvMsgHint.setTextColor(ContextCompat.getColor(this,status.colorId));
        mTvMsgHint.setText(status.strId);
        switch (status){
            case DEFAULT:
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                updateIndicator();
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR://手势密码点数不能少于4个点
                mTvMsgHint.startAnimation(shakeAnimation); //移位动画
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                mTvMsgHint.startAnimation(shakeAnimation); //移位动画
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                mLpvPatternView.clearPatternDelayed(ERROR_DELAY_MS);
                break;
            case CONFIRMCORRECT:
                //生成本地手势密码
                saveGesturePattern(pattern);
                mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                //开启手势密码
                enableGesture();
                break;
        }
    }

    private void updateIndicator() {
        if(pendingPattern != null) {//更新指示器
            // Shows the kept first drawing so the user can see what to repeat.
            mLpiIndicator.setIndicator(pendingPattern);
        }
    }


    private void saveGesturePattern(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getIndex());
        }
        AppServices.saveSecretCode(builder.toString());
    }


    /**
     * 开启手势密码功能
     */
    private void enableGesture() {
        UserEntity user = App.getUserInfo();
        user.is_secret = 1;
        // secret_code is an int, so the string code is parsed with Integer.valueOf.
        user.secret_code =  Integer.valueOf(AppServices.generateSecretCode());
        sendRequest(RequestBuilder.build(19,user));
        //更新本地用户的信息
        App.upDateUserInfo(user);
        ToastUtil.showToast("设置成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Restarts set mode from scratch: drops the first drawing, blanks the indicator, restores the
     * default hint and clears any saved code. The null pattern is passed only to the DEFAULT case,
     * which never reads it.
     */
    void resetSetup(){
        pendingPattern = null;
        mLpiIndicator.reset();
        showSetupStatus(SetGestureStatusEnum.DEFAULT,null);
        mLpvPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        AppServices.clearSecretCode();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_right:
                resetSetup();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches any listener from the shake animation as the screen goes away.
        shakeAnimation.setAnimationListener(null);
    }
}
