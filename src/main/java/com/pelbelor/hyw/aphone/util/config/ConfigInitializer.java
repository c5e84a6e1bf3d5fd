package com.pelbelor.hyw.aphone.util.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.pelbelor.hyw.aphone.config.AppConstants;

/**
 * Settings that depend on how the app was built, read once at the first screen.
 */
public class ConfigInitializer {

    public static void init(Application application) {
        // FLAG_DEBUGGABLE comes from the build, so IS_DEBUG is true in debuggable builds and false
        // in release builds.
        AppConstants.IS_DEBUG = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
