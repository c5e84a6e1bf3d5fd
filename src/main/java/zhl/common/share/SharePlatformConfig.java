/*
 * Passes QQ and WeChat app ids and secrets to Umeng's PlatformConfig; setQQ goes through
 * setQQZone.
 */
package zhl.common.share;

import com.umeng.socialize.PlatformConfig;

public class SharePlatformConfig {

    public static void setQQ(String appId, String secret) {
        PlatformConfig.setQQZone(appId, secret);
    }

    public static void setWechat(String appId, String secret) {
        PlatformConfig.setWeixin(appId, secret);
    }
}
