/*
 * Signs a user in with a phone number and SMS code, or, when opened with third-party ShareInfo,
 * binds a phone to that account and signs in through it. Each server reply arrives in onSuccess,
 * keyed by request type, and starts the next request in a fixed chain: 17 sends the code and 18
 * checks it, then 24 (login) or 21 (bind) yields a token, followed by 23 ads, 201 device check,
 * 202 user, 8 member info and 203 children. Fields such as loginMode, codeType, phone and user are
 * set by earlier steps and read by later ones. The chain ends at the main screen or at
 * BindChildActivity, and a failing step hides loading and shows a toast.
 */
package com.pelbelor.hyw.aphone.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.me.BindChildActivity;
import com.pelbelor.hyw.aphone.dao.AdDao;
import com.pelbelor.hyw.aphone.entity.AdEntity;
import com.pelbelor.hyw.aphone.entity.MessageValidateEntity;
import com.pelbelor.hyw.aphone.entity.ThreeIsBindEntity;
import com.pelbelor.hyw.aphone.entity.VerificationEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.MemberInfoEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.BlankEvent;
import com.pelbelor.hyw.aphone.manager.AppServices;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.util.ToastUtil;
import com.pelbelor.hyw.aphone.util.UnicornUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.oauth.TokenStore;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;
import zhl.common.share.ShareInfo;
import zhl.common.utils.StorageUtils;

/**
 * Function :  登录页面
 */
public class LoginActivity extends BaseActivity implements RequestCallback {
    //登录模式
    public static final int MODE_LOGIN = 0;
    //绑定手机号
    public static final int MODE_BIND_PHONE = 1;
    /**
     * Extra holding the serializable ShareInfo; its presence alone selects bind mode in loadData.
     */
    public static final String EXTRA_THIRD_LOGIN = "THIRD_LOGIN";

    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.et_ver_code)
    ClearEditText mEtVerCode;
    @BindView(R.id.btn_get_code)
    Button mBtnGetCode;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    //当前登录模式
    private static int loginMode;

    /**
     * 4 in login mode and 6 in bind mode; set when a code is requested and sent again with the
     * check in request 18.
     */
    private int codeType;                           //验证码类型
    /**
     * Filled by the 202 reply and read by the later 8 and 203 steps.
     */
    private UserEntity user;                       //即将被登录的用户
    private ShareInfo thirdLoginInfo;              //三方数据
    /**
     * Number the last code was requested for; validateInput requires the input field to still
     * match it.
     */
    private String phone;                       //当前手机号
    private String verCode;                     //当前验证码
    private int countdown;                      //倒计时
    /**
     * Shared with the countdown thread, which loops while this is true; onDestroy clears it.
     */
    private boolean isCounting;                 //是否正在倒数时间

    /**
     * 以登陆形式启动本页面
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Static, so it can be set before the activity exists; loadData then recomputes it from
        // the intent.
        loginMode = MODE_LOGIN;
        mContext.startActivity(intent);
    }

    /**
     * 以三方登录形式打开
     */
    public static void startForThirdLogin(Context mContext, ShareInfo thirdInfo) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        loginMode = MODE_BIND_PHONE;
        intent.putExtra(EXTRA_THIRD_LOGIN, thirdInfo);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered for BlankEvent so the page can be closed by that event; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // loadData runs first so thirdLoginInfo is loaded before the views are set up.
        loadData();
        // setupViews reads loginMode, which loadData has just set from the intent.
        setupViews();
    }

    @Override
    public void setupViews() {
        if (loginMode == MODE_LOGIN) {
            setToolbarTitle(getResources().getString(R.string.login_app));
            mBtnLogin.setText(getResources().getString(R.string.login));
        } else if (loginMode == MODE_BIND_PHONE) {
            setToolbarTitle(getResources().getString(R.string.bind_phone));
            mBtnLogin.setText(getResources().getString(R.string.bind_phone));
        }
    }

    @Override
    public void loadData() {
        // 获取三方登录页面传递过来的数据
        loginMode = getIntent().hasExtra(EXTRA_THIRD_LOGIN) ? MODE_BIND_PHONE : MODE_LOGIN;
        // Bind mode needs thirdLoginInfo, because the 18 reply writes code and phone into it.
        if (loginMode == MODE_BIND_PHONE)
            thirdLoginInfo = (ShareInfo) getIntent().getSerializableExtra(EXTRA_THIRD_LOGIN);
    }


    @OnClick({R.id.btn_get_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // The number must be non-empty and pass StorageUtils.isPhone before a code is
                // requested.
                if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !StorageUtils.isPhone(mEtPhone.getText()
                        .toString())) {
                    ToastUtil.showToast(getResources().getString(R.string.check_phone_number));
                    return;
                }
                // Saved so a later login is checked against the number the code was sent to.
                phone = mEtPhone.getText().toString();
                requestVerifyCode();
                break;
            case R.id.btn_login:
                clearCodeFocus();
                if (validateInput()) {
                    submitLogin();
                }
                break;
        }
    }

    //清除验证码获取焦点
    private void clearCodeFocus() {
        mEtVerCode.clearFocus();
    }

    //提交验证信息
    private void submitLogin() {
        showLoading();
        // Request 18 sends phone, code and codeType, with the phone repeated as the last argument;
        // its reply is handled in onSuccess case 18.
        executeRequest(RequestBuilder.build(18, phone, verCode, codeType, phone), this);
    }

    //校验输入
    private boolean validateInput() {
        // Checks run in order and only the first problem is shown: a valid phone, a code already
        // requested, an unchanged number, and a code of at least 4 characters. For example,
        // requesting a code for one number and then editing the field to another gives "手机号不匹配".
        // verCode is set only when every check passes.
        boolean valided = false;
        if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !StorageUtils.isPhone(mEtPhone.getText().toString())) {
            ToastUtil.showToast(getResources().getString(R.string.check_phone_number));
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("尚未请求验证码");
        } else if (!phone.equals(mEtPhone.getText().toString())) {
            ToastUtil.showToast("手机号不匹配");
        } else if (mEtVerCode.getText().length() < 4) {
            ToastUtil.showToast("验证码不正确");
        } else {
            valided = true;
            verCode = mEtVerCode.getText().toString();
        }
        return valided;
    }

    //请求验证码
    private void requestVerifyCode() {
        //根据不同的登录模式确定验证码的模式。
        if (loginMode == MODE_LOGIN) {
            codeType = 4;
        } else if (loginMode == MODE_BIND_PHONE) {
            codeType = 6;
        }
        // Stays disabled until the 17 reply: success starts the countdown, which keeps it
        // disabled, while an error or failure re-enables it.
        mBtnGetCode.setEnabled(false);
        sendRequest(RequestBuilder.build(17, phone, codeType), this);
        resetVerCodeInput();
    }

    /**
     * A background thread sleeps one second per tick and posts text changes through a Handler made
     * on the calling thread. Starting at 60, the button reads 59s after one second and so on; at 0
     * it is re-enabled as "重新发送" and the loop ends.
     */
    private void startCountdown() {
        countdown = 60;
        isCounting = true;
        mBtnGetCode.setEnabled(false);
        mBtnGetCode.setText("重新发送(" + countdown + "s)");
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                while (isCounting) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                    if (countdown > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update if the button field is null.
                                if (mBtnGetCode != null)
                                    mBtnGetCode.setText("重新发送(" + countdown + "s)");
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBtnGetCode != null) {
                                    mBtnGetCode.setEnabled(true);
                                    mBtnGetCode.setText("重新发送");
                                }
                            }
                        });
                        // Ends the loop after the final post.
                        isCounting = false;
                    }
                }
            }
        }.start();
    }

    //重置验证码输入
    private void resetVerCodeInput() {
        mEtVerCode.requestFocus();
        mEtVerCode.setText("");
        mEtVerCode.setSelection(0);
    }

    /**
     * 使用已绑定帐号登陆
     */
    private void loginWithThirdBind(ThreeIsBindEntity entity) {
        // Builds a token from the bind reply, stamps it with the current time in seconds, stores
        // it and opens the session, then continues at request 23 like a normal login. A
        // DbException from saving stops the chain with a toast.
        try {
            TokenEntity tokenEntity = new TokenEntity();
            tokenEntity.access_token = entity.token;
            tokenEntity.user_id = entity.user_id;
            tokenEntity.expires_in = entity.expires_in;
            tokenEntity.refresh_token = entity.refresh_token;
            tokenEntity.token_type = entity.token_type;
            tokenEntity.accessLogin = 1;
            tokenEntity.currentTimestamp = System.currentTimeMillis() / 1000;
            TokenStore.getInstance(this).saveToken(tokenEntity);
            OauthApplicationLike.Session.login(this, true, tokenEntity);
            //请求广告
            executeRequest(RequestBuilder.build(23, 1), this);
        } catch (DbException e) {
            e.printStackTrace();
            hideLoading();
            ToastUtil.showToast("登录信息保存失败，请重试");
        }
    }

    /**
     * Only successful responses move the chain forward; each case either issues the next request
     * or stops with hideLoading and a toast.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 8:
                    // This step relies on user having been set by the earlier 202 reply.
                    MemberInfoEntity infoEntity = (MemberInfoEntity) response.getData();
                    if (infoEntity != null) {
                        user.memberInfo = infoEntity;
                        App.upDateUserInfo(user);
                        UnicornUtil.updateUserInfo(user);
                        // 请求当前用户下的子账号信息
                        executeRequest(RequestBuilder.build(203), this);
                    } else {
                        hideLoading();
                        ToastUtil.showToast("会员信息有误，请重试");
                    }
                    break;
                case 17://请求短信验证码
                    hideLoading();
                    startCountdown();
                    ToastUtil.showToast("短信验证码发送成功，请注意查收");
                    break;
                case 18://提交验证的响应
                    MessageValidateEntity entity = (MessageValidateEntity) response.getData();
                    // An empty code means the check failed. In bind mode the returned code and
                    // phone are passed on in request 21.
                    if (entity != null && !TextUtils.isEmpty(entity.code)) {
                        if (loginMode == MODE_LOGIN) {
                            executeRequest(RequestBuilder.build(24, entity.uid, entity.code), this);
                        } else if (loginMode == MODE_BIND_PHONE) {
                            // 去绑定
                            thirdLoginInfo.code = entity.code;
                            thirdLoginInfo.phone = entity.phone;
                            executeRequest(RequestBuilder.build(21, thirdLoginInfo), this);
                        }
                    } else {
                        hideLoading();
                        ToastUtil.showToast("验证信息有误，请重试");
                    }
                    break;
                //请求绑定其他信息
                case 21:
                    ThreeIsBindEntity threeIsBindEntity = (ThreeIsBindEntity) response.getData();
                    if (threeIsBindEntity == null) {
                        hideLoading();
                        ToastUtil.showToast("绑定三方信息有误，请重试");
                    } else {
                        loginWithThirdBind(threeIsBindEntity);
                    }
                    break;
                //登陆成功后的广告信息
                case 23:
                    List<AdEntity> adEntityList = (List<AdEntity>) response.getData();
                    if (adEntityList != null && adEntityList.size() > 0) {
                        AdEntity adEntity = adEntityList.get(0);
                        // Only the first ad gets this fixed last_show_time before all ads are
                        // saved; either way the chain moves on to 201.
                        adEntity.last_show_time = -100123;
                        AdDao.getInstance().saveAds(adEntityList);
                        executeRequest(RequestBuilder.build(201), this);
                    } else {
                        executeRequest(RequestBuilder.build(201), this);
                    }
                    break;
                //登陆
                case 24:
                    try {
                        TokenEntity tokenEntity = (TokenEntity) response.getData();
                        // The token reply gets the login phone, an access flag and the time in
                        // seconds before it is stored; a DbException ends the chain with a toast.
                        tokenEntity.account = phone;
                        tokenEntity.accessLogin = 1;
                        tokenEntity.currentTimestamp = System.currentTimeMillis() / 1000;
                        TokenStore.getInstance(activity).saveToken(tokenEntity);
                        OauthApplicationLike.Session.login(LoginActivity.this, true, tokenEntity);
                        //请求广告
                        executeRequest(RequestBuilder.build(23, 1), this);
                    } catch (DbException e) {
                        e.printStackTrace();
                        hideLoading();
                        ToastUtil.showToast("登录信息保存失败，请重试");
                    }
                    break;
                case 201:
                    //检测被登录用户设备是否超标，否则请求用户信息，是则终止登陆。
                    VerificationEntity deviceCheckEntity = (VerificationEntity) response.getData();
                    if (deviceCheckEntity != null) {
                        if (deviceCheckEntity.result == 1) {
                            // Request 258 is sent without a callback, so only the 202 reply
                            // continues the chain.
                            sendRequest(RequestBuilder.build(258));
                            //设备通过，请求获取用户信息
                            executeRequest(RequestBuilder.build(202), this);
                        } else {
                            hideLoading();
                            ToastUtil.showToast("登录设备超限，详情请联系客服");
                        }
                    } else {
                        hideLoading();
                        ToastUtil.showToast("登录确认信息有误，请重试");
                    }
                    break;
                case 202://返回用户信息
                    // Kept in the field for the later 8 and 203 steps.
                    user = (UserEntity) response.getData();
                    if (user != null) {
                        // 请求会员信息
                        executeRequest(RequestBuilder.build(8), this);
                    } else {
                        hideLoading();
                        ToastUtil.showToast("用户信息错误，请重试");
                    }
                    break;
                case 203:
                    hideLoading();
                    List<ChildEntity> childList = (List<ChildEntity>) response.getData();
                    if (childList != null && !childList.isEmpty()) {
                        ChildEntity childEntity = childList.get(0);
                        // A grade_id of -1 on the first child sends the user to BindChildActivity
                        // to finish it. Otherwise the session is committed, the children are
                        // cached, the main screen opens and BlankEvent is posted before this page
                        // finishes.
                        if (childEntity.grade_id == -1) {
                            // 绑定孩子信息
                            BindChildActivity.start(this, user, childEntity);
                        } else {
                            App.loginUser(this.user);
                            ChildCache.saveChildren(childList);
                            AppServices.onLoginSuccess();
                            // 启动主界面
                            MainActivity.start(this);
                            // 通知相关页面关闭
                            EventBus.getDefault().post(new BlankEvent());
                            finish();
                        }
                    } else {
                        // 未存在子账号信息，进行子账号创建
                        ChildEntity newborn = new ChildEntity();
                        newborn.phone = user.phone;
                        newborn.child_uid = user.user_id;
                        BindChildActivity.start(this, user, newborn);
                    }
                    break;
            }
        } else {
            //响应错误
            switch (request.getType()) {
                // On an error reply for 17 the get-code button is re-enabled; every type then
                // hides loading and shows the server message.
                case 17://短信验证码
                    mBtnGetCode.setEnabled(true);
                    break;
            }
            hideLoading();
            ToastUtil.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        //请求错误
        switch (request.getType()) {
            // Type 17 falls through into default, so the button is re-enabled and the message
            // shown. A failed ad request (23) still moves on to the 201 device check, with no
            // toast.
            case 17://短信验证码
                mBtnGetCode.setEnabled(true);
            default:
                hideLoading();
                ToastUtil.showToast(message);
                break;
            case 23://广告请求错误也要请求设备验证
                executeRequest(RequestBuilder.build(201), this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Lets the countdown thread stop after its current sleep.
        isCounting = false;
    }

    /**
     * Closes this page on any BlankEvent, including the one posted in case 203.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindInfoEvent(BlankEvent event) {
        finish();
    }
}
