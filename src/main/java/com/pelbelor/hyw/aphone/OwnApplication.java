/*
 * Application entry point that passes App's class name and the Tinker loader's class name to
 * OauthApplication.
 */
package com.pelbelor.hyw.aphone;

import android.content.Context;
import android.support.multidex.MultiDex;

import zhl.common.oauth.OauthApplication;

public class OwnApplication extends OauthApplication {
    public OwnApplication(){
        super( 7,
                "com.pelbelor.hyw.aphone.App",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // MultiDex is installed before the parent's attach so that classes in secondary dex files
        // can load during it.
        MultiDex.install(context);
        super.attachBaseContext(context);
    }
}
