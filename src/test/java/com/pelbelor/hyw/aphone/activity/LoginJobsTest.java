/*
 * Drives the sign-in screens end to end against the test server: the welcome screen's permission
 * prompts, phone login with its input checks, WeChat login for bound, new and cancelled cases,
 * routing of an already signed-in parent, the device limit, an expired token and the agreement
 * link. Helpers chain the steps: account seeds a server account, welcome grants permissions before
 * starting, openPhoneLogin and loginByPhone build on it, and answerPermissions answers the
 * permission request the welcome screen makes.
 */
package com.pelbelor.hyw.aphone.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import java.lang.reflect.Field;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.login.LoginActivity;
import com.pelbelor.hyw.aphone.activity.login.VerifyGestureActivity;
import com.pelbelor.hyw.aphone.activity.me.BindChildActivity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends AppTestCase {

    /**
     * The permissions the welcome screen asks for; granting them all up front, as welcome() does,
     * keeps the permission dialogs out of tests about login.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Open id the WeChat login yields in this setup: binding it to a phone makes that account a
     * bound one, and a new account ends up carrying it after phone binding.
     */
    private static final String OPEN_ID = "local-weixin-openid";

    @Test
    public void permissionsDeniedShowRationaleThenSettingsAndCancelBlocksTheButtons() {
        // Started without grants, so the welcome screen makes the permission request itself.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        // First refusal with rationale allowed: the screen explains the need, and its positive
        // button asks again.
        answerPermissions(welcome, true);
        assertEquals("需要获取存储空间，电话权限，否则应用无法正常使用", message(dialog()));
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The second refusal is not explainable, so the screen now points to the system settings
        // instead.
        answerPermissions(welcome, false);
        assertEquals("好习惯家长需要存储空间，电话权限，请到“设置-应用-好习惯家长-权限”中开启", message(dialog()));
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());

        // While refused, each entry point only brings the settings dialog back and opens no
        // screen, as the null check after the loop confirms.
        for (int id : new int[]{R.id.fl_wx, R.id.fl_phone, R.id.tv_oriticol}) {
            click(welcome, id);
            assertTrue(dialog().isShowing());
            dialog().dismiss();
        }
        assertNull(shadowOf(welcome).getNextStartedActivity());
        click(welcome, R.id.fl_phone);
        // Confirming opens this app's details page in system settings, addressed by a package URI.
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pelbelor.hyw.aphone", settings.getDataString());

        // granted there: back on this screen, the buttons act again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Resuming by hand is what lets the screen see the new grants; the click below then
        // reaches the phone login.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(welcome);
        click(welcome, R.id.fl_phone);
        next(welcome, LoginActivity.class);
    }

    @Test
    public void phoneLoginRefusesBadInputAndAWrongCodeThenEntersMain() {
        String phone = "13800000002";
        // The child gives the account something to load, so login lands on main rather than child
        // binding as in the next test.
        server.accounts.addChild(account(phone), "13900000002", "小红", 2);
        LoginActivity login = openPhoneLogin();
        assertTrue(texts(login).contains("手机号登录"));
        // An empty number and a seven-digit one are both refused before any code is requested.
        click(login, R.id.btn_get_code);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.btn_get_code);
        assertEquals("请输入正确的手机号", toast());

        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_get_code);
        waitFor(() -> "短信验证码发送成功，请注意查收".equals(toast()));
        Button getCode = login.findViewById(R.id.btn_get_code);
        // After a send the button is disabled and counts down to a resend.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith("重新发送("));

        type(login, R.id.et_ver_code, "000000");
        click(login, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The code the server issued for this phone, read with the same second argument
        // loginByPhone uses; the WeChat phone binding reads it with 6.
        type(login, R.id.et_ver_code, server.accounts.smsCode(phone, 4));
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
        assertTrue(App.isLogin());
        assertEquals("小红", ChildCache.getChildren().get(0).real_name);
    }

    @Test
    public void phoneLoginOfAParentWithoutChildrenOpensBindChild() {
        // No child exists for this account, so the chain ends on BindChildActivity, which gets the
        // parent's phone inside a ChildEntity under the CHILD extra.
        LoginActivity login = loginByPhone("13800000003");
        Intent bind = waitForStarted(login);
        assertEquals(BindChildActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("13800000003", ((ChildEntity) bind.getSerializableExtra("CHILD")).phone);
    }

    @Test
    public void weixinLoginOfABoundAccountEntersMain() {
        String phone = "13800000004";
        long uid = account(phone);
        // Binding OPEN_ID to this phone lets WeChat login find the account and enter main under
        // its uid.
        server.accounts.bindWeixin("11", OPEN_ID, phone);
        server.accounts.addChild(uid, "13900000004", "小刚", 3);
        WelcomeActivity welcome = welcome();
        click(welcome, R.id.fl_wx);
        next(welcome, MainActivity.class);
        assertEquals(uid, App.getUserId());
    }

    @Test
    public void weixinLoginOfANewAccountBindsAPhoneThenEntersMain() {
        String phone = "13800000005";
        server.accounts.addChild(account(phone), "13900000005", "小丽", 1);
        WelcomeActivity welcome = welcome();
        click(welcome, R.id.fl_wx);
        // No account holds the open id, so WeChat login opens the login screen in bind mode, its
        // button labelled for phone binding.
        LoginActivity login = next(welcome, LoginActivity.class);
        assertEquals("绑定手机号", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_get_code);
        // The binding code is read only once the server has issued it.
        waitFor(() -> server.accounts.smsCode(phone, 6) != null);
        type(login, R.id.et_ver_code, server.accounts.smsCode(phone, 6));
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
        assertEquals(OPEN_ID, server.accounts.user(account(phone)).open_id);
    }

    @Test
    public void weixinLoginCancelledInWeixinTakesTheLoadingAway() throws Exception {
        // Replaces the UMShareAPI singleton through its private static field with a stub whose
        // getPlatformInfo reports a cancel at once.
        Field instance = UMShareAPI.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new UMShareAPI() {
            @Override
            public void getPlatformInfo(android.app.Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
                listener.onCancel(platform, 2);
            }
        });
        try {
            WelcomeActivity welcome = welcome();
            click(welcome, R.id.fl_wx);
            assertEquals("登录取消", toast());
            assertFalse(texts(welcome).contains("加载中…"));
        } finally {
            // Clears the stub even when an assertion fails, so it does not stay in place for later
            // tests in the same process.
            instance.set(null, null);
        }
    }

    @Test
    public void welcomeOfALoggedInParentEntersMainDirectly() {
        // With a session already stored, welcome forwards to main and finishes itself.
        signIn("13800000006");
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeAsksTheGestureFirstWhenOneIsSet() {
        Accounts.User user = server.accounts.user(account("13800000007"));
        // Turning the gesture lock on for the server user routes welcome through
        // VerifyGestureActivity, with KEY_IS_OPEN_MAIN set true.
        user.is_secret = 1;
        user.secret_code = 1235;
        signIn("13800000007");
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        Intent verify = shadowOf(welcome).getNextStartedActivity();
        assertEquals(VerifyGestureActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(verify.getBooleanExtra("KEY_IS_OPEN_MAIN", false));
    }

    @Test
    public void deviceLimitRefusesTheLoginAndTakesTheLoadingAway() {
        String phone = "13800000008";
        server.accounts.addChild(account(phone), "13900000008", "小军", 1);
        // The server refuses this account's device: a limit toast, no screen started and no
        // loading text left.
        server.accounts.setDeviceAllowed(account(phone), false);
        LoginActivity login = loginByPhone(phone);
        waitFor(() -> "登录设备超限，详情请联系客服".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(texts(login).contains("加载中…"));

        // the same through WeChat
        server.accounts.bindWeixin("11", OPEN_ID, phone);
        WelcomeActivity welcome = welcome();
        // The phone attempt left the same toast text, so the shown count is taken first and the
        // wait is for a new toast.
        int shown = ShadowToast.shownToastCount();
        click(welcome, R.id.fl_wx);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("登录设备超限，详情请联系客服", toast());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(texts(welcome).contains("加载中…"));
    }

    @Test
    public void expiredTokenAsksToLogInAgainCancelOrRelogin() {
        String phone = "13800000009";
        server.accounts.addChild(account(phone), "13900000009", "小芳", 1);
        // The intent main was started with is kept so main can be started for real once the server
        // token is expired.
        Intent mainIntent = waitForStarted(loginByPhone(phone));
        server.accounts.expireToken(App.getToken().access_token);
        MainActivity main = start(MainActivity.class, mainIntent);
        // Main answers the dead token by starting TranslucentActivity with the relogin prompt.
        Intent prompt = waitForStarted(main);
        assertEquals(TranslucentActivity.class.getName(), prompt.getComponent().getClassName());

        start(TranslucentActivity.class, prompt);
        assertEquals("登录已失效，请重新登录", message(dialog()));
        // Cancel closes the prompt and keeps the stored login.
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertTrue(App.isLogin());

        // A fresh prompt from the same intent; confirming logs out and returns to welcome.
        TranslucentActivity again = start(TranslucentActivity.class, prompt);
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        next(again, WelcomeActivity.class);
        assertFalse(App.isLogin());
    }

    @Test
    public void agreementLinkOpensTheProtocolPage() {
        WelcomeActivity welcome = welcome();
        click(welcome, R.id.tv_oriticol);
        CommonWebViewActivity page = next(welcome, CommonWebViewActivity.class);
        assertEquals("https://protocol.example/views/pay-center/useprotocol.html", page.getIntent().getStringExtra("URL"));
    }

    /**
     * Logs the phone in on the server so an account exists, and returns its uid for seeding
     * children and settings.
     */
    private long account(String phone) {
        server.accounts.login(phone);
        return server.accounts.uidOf(phone);
    }

    private WelcomeActivity welcome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
    }

    private LoginActivity openPhoneLogin() {
        WelcomeActivity welcome = welcome();
        click(welcome, R.id.fl_phone);
        return next(welcome, LoginActivity.class);
    }

    /** Phone, code and the login button; returns the login screen the chain then runs on. */
    private LoginActivity loginByPhone(String phone) {
        LoginActivity login = openPhoneLogin();
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_get_code);
        waitFor(() -> server.accounts.smsCode(phone, 4) != null);
        type(login, R.id.et_ver_code, server.accounts.smsCode(phone, 4));
        click(login, R.id.btn_login);
        return login;
    }

    private Intent waitForStarted(android.app.Activity from) {
        // One-element array to carry the intent out of the lambda, which may capture only
        // effectively final locals; getNextStartedActivity pops it, so the caller holds the only
        // copy.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Answers the system permission screen: every permission denied, explainable or not. */
    private void answerPermissions(WelcomeActivity welcome, boolean explainable) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(welcome).getNextStartedActivityForResult()) != null);
        // Robolectric records a start for result in the plain started list too; popping it keeps
        // later getNextStartedActivity checks from seeing the permission request.
        shadowOf(welcome).getNextStartedActivity();
        String[] names = asked[0].intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        for (String permission : names) {
            // Whether the screen may explain again decides which dialog it shows next.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, explainable);
        }
        int[] denied = new int[names.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // A result shaped like the system permission screen's, every name denied.
        shadowOf(welcome).receiveResult(asked[0].intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        waitFor(() -> dialog() != null && dialog().isShowing());
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String message(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void button(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Lets work the click posted run before the caller looks at the dialog again.
        idleFor(0);
    }
}
