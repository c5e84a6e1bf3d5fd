/*
 * Entry login screen. It jumps to the main flow when a logged-in user has cached children;
 * otherwise it asks for storage and phone-state permissions and offers WeChat or phone login. A
 * WeChat login runs a chain of requests whose answers arrive in onSuccess or onFailure: account
 * lookup 3, token save, ads 23, device check 201 (plus 258 with no callback), user 202, member
 * info 8 and children 203. Each handler starts the next step. The user field set at 202 is read at
 * 8 and 203. The chain ends at child binding, the main screen, or a toast with loading hidden.
 */
package com.pelbelor.hyw.aphone.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.DbException;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.login.LoginActivity;
import com.pelbelor.hyw.aphone.activity.login.VerifyGestureActivity;
import com.pelbelor.hyw.aphone.activity.me.BindChildActivity;
import com.pelbelor.hyw.aphone.dao.AdDao;
import com.pelbelor.hyw.aphone.entity.AdEntity;
import com.pelbelor.hyw.aphone.entity.ThreeIsBindEntity;
import com.pelbelor.hyw.aphone.entity.VerificationEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.MemberInfoEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.BlankEvent;
import com.pelbelor.hyw.aphone.manager.AppServices;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.util.GuideHelper;
import com.pelbelor.hyw.aphone.util.ToastUtil;
import com.pelbelor.hyw.aphone.util.UnicornUtil;

import io.reactivex.functions.Consumer;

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
import zhl.common.share.ShareHelper;
import zhl.common.utils.SettingsUtil;

/**
 * 登录注册页面
 */
public class WelcomeActivity extends BaseActivity implements RequestCallback, ShareHelper.AuthListener {

    private ShareHelper shareHelper; // 三方登录帮助类

    /**
     * Both dialogs are built the first time they are needed and reused, so repeated denials reshow
     * the same instance.
     */
    private AlertDialog permissionDialog;
    private AlertDialog settingsDialog;
    /**
     * Set only when the user presses Cancel in the settings dialog. From then on, every button on
     * this screen reopens that dialog instead of acting, until the screen resumes and asks for the
     * permissions again.
     */
    private boolean permissionDenied;
    private RxPermissions rxPermissions;
    /**
     * Kept from WeChat auth for the unbound case, where it is handed to LoginActivity.
     */
    private ShareInfo thirdPartyInfo; // 三方登录成功后返回的用户信息
    /**
     * Set when 202 answers and read when 8 and 203 answer.
     */
    private UserEntity user; // 三方登录后获取的用户缓存信息

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        hideToolbar();
        setGestureCheck(false);
        shareHelper = new ShareHelper(this, this, "11", "42");

        // finish() inside enterMain does not stop onCreate, so loadData still requests permissions
        // afterwards.
        if (App.isLogin() && ChildCache.getChildren() != null) {
            enterMain();
        }

        if (!GuideHelper.isInitialized(this)) {
            GuideHelper.initialize(this);
        }
    }

    @Override
    protected void loadData() {
        requestPermissions();
    }

    private void requestPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // requestEach emits one result per permission, so up to three denials can each open a
        // dialog. A denial the system still lets the app explain opens the rationale dialog, whose
        // OK button asks again. Any other denial opens the settings dialog. Granted results do
        // nothing.
        rxPermissions.requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                showRationaleDialog();
                            } else {
                                showSettingsDialog();
                            }
                        }
                    }
                });
    }

    private void enterMain() {
        if (AppServices.isGestureEnabled()) {
            VerifyGestureActivity.startOpenMain(this, true);
        } else {
            MainActivity.start(this);
        }
        finish();
    }

    private void showRationaleDialog() {
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip, "存储空间，电话"));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                    requestPermissions();
                }
            });
            permissionDialog = builder.create();
        }
        permissionDialog.show();
    }

    private void showSettingsDialog() {
        if (settingsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.request_permission_setting, getString(R.string.app_name), "存储空间，电话"));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only Cancel sets the flag; the Settings button leaves it false, so onResume
                    // asks again only after Cancel was pressed.
                    permissionDenied = true;
                    settingsDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    settingsDialog.dismiss();
                    // Opens this app's details page in system settings, where permissions can be
                    // granted by hand.
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            });
            settingsDialog = builder.create();
        }
        settingsDialog.show();
    }

    @OnClick({R.id.fl_wx, R.id.fl_phone, R.id.tv_oriticol})
    public void onViewClicked(View view) {
        if (permissionDenied) {
            showSettingsDialog();
        } else {
            switch (view.getId()) {
                case R.id.tv_oriticol:
                    CommonWebViewActivity.start(this, "https://protocol.example/views/pay-center/useprotocol.html", true);
                    break;
                case R.id.fl_wx:
                    // Loading is hidden when the account turns out to be unbound, on a failed
                    // request or a refused device check, or when the child list arrives.
                    showLoading();
                    shareHelper.authorize(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.fl_phone:
                    LoginActivity.start(this);
                    break;
            }
        }
    }

    @Override
    public void onAuthSuccess(SHARE_MEDIA platform, ShareInfo info) {
        // Without an openId no lookup is possible, so the loading started in onViewClicked is
        // hidden here.
        if (TextUtils.isEmpty(info.openId)) {
            hideLoading();
            showToast("缺少openId");
        } else {
            SettingsUtil.putString(activity, "KEY_COMMON_LOGINNAME", "");
            thirdPartyInfo = info;
            // Request 3 carries the openId and appId; its answer decides between saving a token
            // and going on to LoginActivity.
            executeRequest(RequestBuilder.build(3, info.openId, info.appId), this);
        }
    }

    @Override
    public void onAuthError() {
        hideLoading();
        ToastUtil.showToast("登录请求错误");
    }

    // 授权取消
    @Override
    public void onAuthCancel() {
        hideLoading();
        ToastUtil.showToast("登录取消");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before asking again, so a new denial has to reach Cancel once more
        // before the buttons are blocked.
        if (permissionDenied) {
            permissionDenied = false;
            requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 3: // 三方登录
                    ThreeIsBindEntity entity = (ThreeIsBindEntity) response.getData();
                    // A missing entity, or a user_id of 0, means no account is bound to this
                    // WeChat identity, so login continues in LoginActivity with thirdPartyInfo.
                    if (entity != null && entity.user_id != 0) {
                        saveToken(entity);
                    } else {
                        hideLoading();
                        LoginActivity.startForThirdLogin(this, thirdPartyInfo);
                    }
                    break;
                case 8:
                    MemberInfoEntity memberInfoEntity = (MemberInfoEntity) response.getData();
                    // Request 8 is only sent from the 202 handler after user has been checked as
                    // non-null.
                    user.memberInfo = memberInfoEntity;
                    App.upDateUserInfo(user);
                    UnicornUtil.updateUserInfo(user);
                    executeRequest(RequestBuilder.build(203), this);
                    break;
                case 23:
                    // Ads are saved when present, with the first one's last_show_time set to a
                    // fixed value; in both branches the device check 201 follows, so ads never
                    // block login.
                    List<AdEntity> entities = (List<AdEntity>) response.getData();
                    if (entities != null && entities.size() > 0){
                        entities.get(0).last_show_time = -100123;
                        AdDao.getInstance().saveAds(entities);
                        executeRequest(RequestBuilder.build(201), this);
                    }else {
                        executeRequest(RequestBuilder.build(201), this);
                    }
                    break;
                case 201: // 设备数量验证
                    VerificationEntity data = (VerificationEntity) response.getData();
                    if (data != null) {
                        // A result of 1 passes the check: 258 is sent without a callback here, and
                        // 202 fetches the user. Any other result ends the chain.
                        if (data.result == 1) {
                            sendRequest(RequestBuilder.build(258));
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
                case 202:
                    user = (UserEntity) response.getData();
                    if (user != null) {
                        executeRequest(RequestBuilder.build(8), this);
                    } else {
                        hideLoading();
                        ToastUtil.showToast("用户信息错误，请重试");
                    }
                    break;
                case 203:
                    hideLoading();
                    List<ChildEntity> childs = (List<ChildEntity>) response.getData();
                    if (childs != null && !childs.isEmpty()) {
                        ChildEntity child = childs.get(0);
                        // Only the first child is checked. A grade_id of -1 sends that child to
                        // binding; otherwise the whole list is cached and the user is logged in
                        // before the main screen opens.
                        if (child.grade_id == -1) {
                            BindChildActivity.start(this, user, child);
                        } else {
                            ChildCache.saveChildren(childs);
                            App.loginUser(user);
                            AppServices.onLoginSuccess();
                            finish();
                            MainActivity.start(this);
                        }
                    } else {
                        ChildEntity defaultChild = new ChildEntity(); // 默认带出手机号
                        defaultChild.phone = user.phone;
                        BindChildActivity.start(this, user, defaultChild);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (request.getType()) {
                // A rejected ad request still moves on to the device check, as in onFailure.
                case 23:
                    executeRequest(RequestBuilder.build(201), this);
                    break;
                default:
                    hideLoading();
                    ToastUtil.showToast(response.getMessage());
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        switch (request.getType()) {
            case 23:
                executeRequest(RequestBuilder.build(201), this);
                break;
            default:
                hideLoading();
                ToastUtil.showToast(errorMsg);
                break;
        }
    }

    private void saveToken(ThreeIsBindEntity entity) {
        try {
            TokenEntity token = new TokenEntity();
            token.access_token = entity.token;
            token.user_id = entity.user_id;
            token.expires_in = entity.expires_in;
            token.refresh_token = entity.refresh_token;
            token.token_type = entity.token_type;
            token.accessLogin = 1;
            // Stored in seconds: 12 345 678 ms becomes 12 345.
            token.currentTimestamp = System.currentTimeMillis() / 1000;
            TokenStore.getInstance(this).saveToken(token);
            OauthApplicationLike.Session.login(this, true, token);

            executeRequest(RequestBuilder.build(23, 1), this);
        } catch (DbException e) {
            e.printStackTrace();
            hideLoading();
            ToastUtil.showToast("登录信息保存失败，请重试");
        }
    }

    /**
     * The protocol link's binding calls this right after onViewClicked(View); it has no effect.
     */
    @OnClick(R.id.tv_oriticol)
    public void onViewClicked() {
    }

    /**
     * Any BlankEvent posted between onCreate's register and onDestroy's unregister closes this
     * screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindInfoEvent(BlankEvent event) {
        finish();
    }

}
