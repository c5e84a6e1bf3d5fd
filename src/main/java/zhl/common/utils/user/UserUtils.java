package zhl.common.utils.user;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.SettingsUtil;

public class UserUtils {

    /**
     * The name shown for the logged-in account.
     */
    public static void setUserName(String name) {
        // The name is kept in the library settings. A null name removes the key.
        SettingsUtil.putString(OauthApplicationLike.getOauthApplicationContext(), "KEY_COMMON_LOGINNAME", name);
    }
}
