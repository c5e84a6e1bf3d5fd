/*
 * Asks Umeng for a platform's user profile after sign-in, copies the returned map into a ShareInfo
 * tagged with this app's id, and reports to the AuthListener. Errors and cancels are forwarded
 * without details, and release passes on to UMShareAPI.release.
 */
package zhl.common.share;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party sign-in through Umeng.
 */
public class ShareHelper {

    /**
     * Exactly one of the three methods is called for each authorize call that Umeng finishes.
     */
    public interface AuthListener {
        void onAuthSuccess(SHARE_MEDIA platform, ShareInfo info);

        void onAuthError();

        void onAuthCancel();
    }

    private final Activity activity;
    private final AuthListener listener;
    /**
     * Copied into every ShareInfo built by authorize.
     */
    private final String appId;

    /**
     * appId is this app's id on the server, sent with the profile when it is bound.
     */
    public ShareHelper(Activity activity, AuthListener listener, String appId, String businessId) {
        this.activity = activity;
        this.listener = listener;
        this.appId = appId;
    }

    public void authorize(SHARE_MEDIA platform) {
        // getPlatformInfo fetches the user's profile as well as signing in, so onComplete receives
        // the profile map.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A key missing from the map leaves its field null; phone and code stay unset
                // until the profile is bound to a phone.
                ShareInfo info = new ShareInfo();
                info.appId = appId;
                info.openId = data.get("openid");
                info.unionId = data.get("unionid");
                info.accessToken = data.get("accessToken");
                info.refreshToken = data.get("refreshToken");
                info.expiration = data.get("expiration");
                info.name = data.get("name");
                info.iconUrl = data.get("iconurl");
                info.sex = data.get("gender");
                info.province = data.get("province");
                info.city = data.get("city");
                info.country = data.get("country");
                listener.onAuthSuccess(platform, info);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // The Throwable and action are dropped; the listener learns only that sign-in
                // failed.
                listener.onAuthError();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onAuthCancel();
            }
        });
    }

    public void release() {
        UMShareAPI.get(activity).release();
    }
}
