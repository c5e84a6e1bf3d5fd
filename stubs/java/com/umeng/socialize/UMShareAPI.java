// Stand-in for the Umeng social SDK: no platform app is reached; a sign-in hands back a local test identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared instance. getPlatformInfo calls onStart at once, then calls onComplete on the
 * main thread with a fixed map built from the platform's name. onActivityResult and release do
 * nothing.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * Answers on the main thread with the local test identity of the platform.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        String id = platform.name().toLowerCase();
        data.put("uid", "local-" + id + "-uid");
        data.put("openid", "local-" + id + "-openid");
        data.put("unionid", "local-" + id + "-unionid");
        data.put("accessToken", "local-" + id + "-access-token");
        data.put("refreshToken", "local-" + id + "-refresh-token");
        data.put("expiration", "7200");
        data.put("name", "测试用户");
        data.put("iconurl", "");
        data.put("gender", "男");
        data.put("province", "北京");
        data.put("city", "北京");
        data.put("country", "中国");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
