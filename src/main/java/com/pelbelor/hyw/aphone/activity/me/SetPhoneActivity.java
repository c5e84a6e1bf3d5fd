/*
 * Changes the phone number of either the parent or a child passed in the intent, in three chained
 * requests. Tapping get-code sends type 17 for the typed number and remembers it. Confirm sends
 * type 18 with that number, the code and the current phone. onSuccess then dispatches on the
 * request type: after 18 it saves the child with 20 or the parent with 19, and each save refreshes
 * cached data and closes the screen. The get-code button stays disabled from the send until a
 * failure or the end of a 60-second countdown.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.api.CheckMsgCodeRequest;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.ProfileUpdateEvent;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;
import zhl.common.utils.StorageUtils;

/**
 * 修改手机号：短信验证码(17)校验(18)后保存家长(19)或孩子(20)
 */
public class SetPhoneActivity extends BaseActivity implements RequestCallback {

    /**
     * Intent key read by loadData; only startWithChild sets it.
     */
    public static final String EXTRA_CHILD = "CHILD";

    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.et_ver_code)
    ClearEditText mEtVerCode;
    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;

    /**
     * null when the parent's own phone is changed.
     */
    private ChildEntity child;
    /**
     * Set only on the parent path after a successful type 18, and read again when the type 19
     * response arrives.
     */
    private UserEntity user;
    /**
     * The number the last code was requested for; confirm accepts only this number, so the code
     * cannot be checked against a different phone.
     */
    private String requestedPhone;
    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private CountDownTimer countDownTimer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetPhoneActivity.class));
    }

    public static void startWithChild(Context context, ChildEntity child) {
        Intent intent = new Intent(context, SetPhoneActivity.class);
        intent.putExtra(EXTRA_CHILD, child);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);
        ButterKnife.bind(this);
        // loadData here only reads the intent, so it does not depend on setupViews running first.
        loadData();
        setupViews();
    }

    @Override
    protected void setupViews() {
        setToolbarTitle("修改手机号");
    }

    @Override
    protected void loadData() {
        // Stays null when the screen was opened with start().
        child = (ChildEntity) getIntent().getSerializableExtra(EXTRA_CHILD);
    }

    /**
     * The phone field is read for both buttons, since each branch checks it.
     */
    @OnClick({R.id.btn_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        String phone = mEtPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_get_code:
                // StorageUtils.isPhone decides what counts as a valid number; nothing is sent and
                // the button stays enabled when it fails.
                if (!StorageUtils.isPhone(phone)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                // Recorded before the response, so a later confirm compares against this number
                // even if sending the code fails.
                requestedPhone = phone;
                // Prevents repeat sends while a request or countdown is running; onSuccess,
                // onFailure and the countdown's onFinish enable it again.
                mBtnGetCode.setEnabled(false);
                executeRequest(RequestBuilder.build(17, phone, CheckMsgCodeRequest.VERIFY_TYPE), this);
                break;
            case R.id.btn_confirm:
                String code = mEtVerCode.getText().toString().trim();
                // Checks run in order: a code must have been requested, the phone field must still
                // match that number, and a code must be typed.
                if (TextUtils.isEmpty(requestedPhone)) {
                    ToastUtil.showToast("尚未请求验证码");
                } else if (!requestedPhone.equals(phone)) {
                    ToastUtil.showToast("手机号不匹配");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                } else {
                    // The current number is taken from the child being edited or, with no child,
                    // from the logged-in user.
                    String oldPhone = child != null ? child.phone : App.getUserInfo().phone;
                    executeRequest(RequestBuilder.build(18, phone, code, CheckMsgCodeRequest.VERIFY_TYPE, oldPhone), this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Any non-success response stops the chain here; only a failed type 17 re-enables the
        // get-code button, because it is the only request that disables it.
        if (!response.isSuccess()) {
            if (request.getType() == 17) {
                mBtnGetCode.setEnabled(true);
            }
            ToastUtil.showToast(response.getMessage());
            return;
        }
        switch (request.getType()) {
            case 17:
                // The countdown starts only after the server accepts the send, so a rejected send
                // leaves the button ready at once.
                startCountdown();
                ToastUtil.showToast("短信验证码发送成功，请注意查收");
                break;
            case 18:
                if (child != null) {
                    // The new number is written into the child only after the code is verified,
                    // and the updated child is the body of request 20.
                    child.phone = requestedPhone;
                    executeRequest(RequestBuilder.build(20, child), this);
                } else {
                    // The user object is fetched and changed here, then kept in the field so the
                    // type 19 handler can store the same object.
                    user = App.getUserInfo();
                    user.phone = requestedPhone;
                    executeRequest(RequestBuilder.build(19, user), this);
                }
                break;
            case 19:
                // The app-wide user info is updated only after the server accepted the parent
                // save.
                App.upDateUserInfo(user);
                ToastUtil.showToast("修改成功");
                finish();
                break;
            case 20:
                // The child cache is updated and a ProfileUpdateEvent with the new number is
                // posted before closing, so other screens can show it.
                ChildCache.updateChild(child);
                EventBus.getDefault().post(new ProfileUpdateEvent(8, requestedPhone));
                ToastUtil.showToast("修改成功");
                finish();
                break;
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        // A transport failure also ends the chain; only a failed code send needs the button
        // enabled again.
        if (request.getType() == 17) {
            mBtnGetCode.setEnabled(true);
        }
        ToastUtil.showToast(message);
    }

    private void startCountdown() {
        // Runs for 60 seconds and ticks each second; the label uses whole seconds left, so 45,600
        // ms remaining shows "(45s)".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnGetCode.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setText("重新发送");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until a code send has succeeded; cancelling stops ticks from updating
        // the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
