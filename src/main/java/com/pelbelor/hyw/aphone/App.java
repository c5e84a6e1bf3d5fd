/*
 * Acts as the application-like delegate that sets up process-wide state. On base-context attach it
 * installs the Tinker patch machinery. onCreate then captures the context and initializes the X5
 * web core, image loading, the request layer, loading layouts, sharing, analytics, the album
 * picker and app services in a fixed order. The static members (context, current user, main-thread
 * handler, update flag) hold values only after onCreate has run. loginOut tears down downloads,
 * the push tag, services and caches before handing off to the parent's logout.
 */
package com.pelbelor.hyw.aphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.lib.tinker.Tinker;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.api.ApiRegistry;
import com.pelbelor.hyw.aphone.broadcastreciever.PushHelper;
import com.pelbelor.hyw.aphone.config.ThirdPartyKeys;
import com.pelbelor.hyw.aphone.download.DownloadTask;
import com.pelbelor.hyw.aphone.download.Downloader;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.manager.AppServices;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.util.UnicornUtil;
import com.pelbelor.hyw.aphone.util.album.AlbumImageLoader;
import com.pelbelor.hyw.aphone.util.tinker.TinkerHelper;

import java.util.Locale;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestHelper;
import zhl.common.share.SharePlatformConfig;
import zhl.common.utils.LogUtil;
import zhl.common.utils.StorageUtils;

public class App extends OauthApplicationLike {

    private static final String TAG = "ZHLParent";

    /**
     * Set in onCreate and null until then, so getContext() and loginOut() depend on onCreate
     * having run.
     */
    private static Context mContext = null;

    private static Handler mainHandler;

    private static boolean isInstalled = false;

    /**
     * Loaded from StorageUtils in onCreate; it is null before that and any caller can overwrite
     * it.
     */
    public static String NEED_UPDATE = null;

    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Never returns null: when the parent holds no user, callers get a fresh UserEntity with
     * default fields instead of a logged-in user's data.
     */
    public static UserEntity getUserInfo() {
        UserEntity userEntity = (UserEntity) getUserEntity();
        if (userEntity != null) {
            return userEntity;
        }
        return new UserEntity();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the initializers below and the static getContext() read it.
        mContext = getOauthApplicationContext();
        NEED_UPDATE = StorageUtils.getNeedUpdate(mContext);
        initTBSX5Web();
        ImageLoader.init(mContext);
        // RequestHelper is initialized before registerApi adds ApiRegistry's endpoints to it.
        RequestHelper.init(mContext);
        RequestHelper.registerApi(ApiRegistry.class);
        BaseActivity.setLoadingLayout(R.layout.loading_request_default);
        BaseFragment.setLoadingLayout(R.layout.loading_request_default);

        // Handler() binds to the current thread's looper, which for Application.onCreate is the
        // main thread; runOnUIThread posts to this handler.
        mainHandler = new Handler();
        initUMeng();
        initManService();

        initAlbum();

        AppServices.init(getApplication());

        UnicornUtil.init(getApplication());
    }

    private void initAlbum() {
        Album.initialize(
                AlbumConfig.newBuilder(getOauthApplicationContext())
                        .setAlbumLoader(new AlbumImageLoader())
                        .setLocale(Locale.getDefault())
                        .build());
    }

    /**
     * Starts X5 web-core initialization; the callback only logs the outcome, so nothing here waits
     * for the core or reacts if it fails to load.
     */
    private void initTBSX5Web() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5內核加载成功
                LogUtil.info("onViewInitFinished" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.info("onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getOauthApplicationContext(), cb);
        QbSdk.canLoadVideo(getOauthApplicationContext());
    }

    private void initManService() {
        MANServiceProvider.getService().getMANAnalytics().init(getApplication(), getOauthApplicationContext());
    }

    /**
     * Registers QQ and WeChat credentials from ThirdPartyKeys, then applies a share config that
     * requires authorization when fetching user info and opens the share edit screen.
     */
    private void initUMeng() {
        SharePlatformConfig
                .setQQ(ThirdPartyKeys.QQ_APP_ID, ThirdPartyKeys.QQ_APP_KEY);
        SharePlatformConfig
                .setWechat(ThirdPartyKeys.WECHAT_APP_ID, ThirdPartyKeys.WECHAT_APP_SECRET);

        UMShareConfig config = new UMShareConfig();
        Config.DEBUG = false;
        config.setSinaAuthType(1);
        config.isNeedAuthOnGetUserInfo(true);
        config.isOpenShareEditActivity(true);
        UMShareAPI.get(getApplication()).setShareConfig(config);
    }

    /**
     * Runs before onCreate. The Tinker helper is given this delegate, initialized, allowed to
     * retry and installed, and only after that is Tinker.with called on the application.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        TinkerHelper.setApplicationLike(this);
        TinkerHelper.init();
        TinkerHelper.setRetryEnabled(true);
        TinkerHelper.install(this);

        Tinker.with(getApplication());

    }

    /**
     * If onCreate has not yet created the handler, the runnable is dropped without running and
     * without any error.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Cancels downloads before clearing their tasks and removes the push tag built from the
     * current user id. It then releases services, the child cache and the customer-service
     * session, and only then runs the parent logout with the stored context.
     */
    public static void loginOut() {
        Downloader.cancelAll();
        DownloadTask.clearAll();
        PushHelper.removeTag(getUserId() + "");
        AppServices.release();
        ChildCache.clear();
        UnicornUtil.logout();
        OauthApplicationLike.loginOut(mContext);
    }

    /**
     * Forwards to the wrapped Application, because this delegate is not itself an Application.
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {

        getApplication().registerActivityLifecycleCallbacks(callback);

    }
}
