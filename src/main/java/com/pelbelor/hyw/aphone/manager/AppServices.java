package com.pelbelor.hyw.aphone.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.TransferEvent;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The gesture lock. The app locks when its last visible screen stops (it went to the
 * background) and unlocks when VerifyGestureActivity posts TransferEvent(1) or a user logs in.
 */
public class AppServices {

    /**
     * The pattern the close screen compares against, set from generateSecretCode.
     */
    public static String savedPattern;

    /**
     * Exists only as the EventBus subscriber; all state is static.
     */
    private static final AppServices INSTANCE = new AppServices();

    /**
     * Activities started and not yet stopped; 0 means none is visible.
     */
    private static int startedActivities;
    private static boolean locked;

    public static void init(Application application) {
        startedActivities = 0;
        locked = false;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // A rotation stops and restarts the activity; isChangingConfigurations keeps that
                // from locking.
                if (startedActivities == 0 && !activity.isChangingConfigurations()) {
                    locked = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // the bus outlives an application object under test runners that create several
        if (!EventBus.getDefault().isRegistered(INSTANCE)) {
            EventBus.getDefault().register(INSTANCE);
        }
    }

    @Subscribe
    public void onGestureVerified(TransferEvent event) {
        // Other TransferEvent modes leave the lock as it is.
        if (event.mode == TransferEvent.MODE_GESTURE_VERIFIED) {
            locked = false;
        }
    }

    public static void onLoginSuccess() {
        // A fresh login is not asked for the gesture, and the old pattern is dropped.
        locked = false;
        savedPattern = null;
    }

    public static void release() {
        locked = false;
        savedPattern = null;
    }

    /**
     * A screen that takes part in the check asks on resume: true when the app was locked in the
     * background and the logged-in user has a gesture.
     */
    public static boolean shouldVerifyGesture(boolean gestureCheck) {
        // App.isLogin is checked before isGestureEnabled, which reads the user info.
        return gestureCheck && locked && App.isLogin() && isGestureEnabled();
    }

    public static boolean isGestureEnabled() {
        // Needs both the server flag and a code; flag 1 with no code on the device or the server
        // gives false.
        return App.getUserInfo().is_secret == 1 && !TextUtils.isEmpty(generateSecretCode());
    }

    /**
     * The user's gesture as cell index digits: the one set on this device, else the code the
     * server holds for the user.
     */
    public static String generateSecretCode() {
        // The key is per user, so users on one device keep separate gestures.
        String code = PrefsUtil.getString(App.getContext(), secretKey());
        if (TextUtils.isEmpty(code)) {
            UserEntity user = App.getUserInfo();
            // A secret_code of 0 means the server has none. Example: 1573 → "1573".
            if (user.is_secret == 1 && user.secret_code != 0) {
                code = String.valueOf(user.secret_code);
            }
        }
        // May be null or empty when neither source has a code.
        return code;
    }

    public static void saveSecretCode(String code) {
        PrefsUtil.put(App.getContext(), secretKey(), code);
    }

    public static void clearSecretCode() {
        PrefsUtil.remove(App.getContext(), secretKey());
    }

    private static String secretKey() {
        // Example: user id 42 → "42_KEY_GESTURE_CODE".
        return App.getUserId() + "_KEY_GESTURE_CODE";
    }
}
