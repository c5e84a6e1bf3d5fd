/*
 * Holds the session in static fields shared across the process. onCreate reloads the token from
 * TokenStore, the user from JSON saved with its class name in settings, and the login flag. The
 * static methods read and update these fields and the settings. Most of them need onCreate to have
 * run first, since they use the stored context. loginOut clears the memory fields, the database
 * and the settings together.
 */
package zhl.common.oauth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.exception.DbException;
import com.tencent.tinker.entry.DefaultApplicationLike;

import zhl.common.utils.JsonHp;
import zhl.common.utils.SettingsUtil;

/**
 * The session: the current token (kept by {@link TokenStore}) and the logged-in user (kept as JSON with its class
 * name in the settings), both read back when the app starts.
 */
public class OauthApplicationLike extends DefaultApplicationLike {

    /**
     * Settings keys for the user's class name, its JSON, and the login flag.
     */
    private static final String KEY_USER_CLASS = "KEY_OAUTH_USER_CLASS";
    private static final String KEY_USER = "KEY_OAUTH_USER";
    private static final String KEY_LOGIN = "KEY_OAUTH_LOGIN";

    private static Context context;
    private static TokenEntity token;
    private static Object user;
    private static boolean login;

    public OauthApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplication();
        try {
            // If the database read fails, the token stays null, so the session counts as logged
            // out.
            token = TokenStore.getInstance(context).getToken();
        } catch (DbException e) {
            e.printStackTrace();
        }
        String userClass = SettingsUtil.getString(context, KEY_USER_CLASS, null);
        try {
            // The saved class name rebuilds the user as its real type. No saved class means no
            // user, and an unknown class leaves the user null.
            user = userClass == null ? null : JsonHp.getGson().fromJson(SettingsUtil.getString(context, KEY_USER, null), Class.forName(userClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        login = SettingsUtil.getBoolean(context, KEY_LOGIN, false);
    }

    public static Context getOauthApplicationContext() {
        return context;
    }

    public static TokenEntity getToken() {
        return token;
    }

    /**
     * The token's user, 0 without a token.
     */
    public static long getUserId() {
        return token == null ? 0 : token.user_id;
    }

    public static Object getUserEntity() {
        return user;
    }

    public static boolean isLogin() {
        // All three must hold: the saved flag, a token in memory, and a token from a login
        // (accessLogin 1).
        return login && token != null && token.accessLogin == 1;
    }

    /**
     * Saves the user and marks the session logged in.
     */
    public static void loginUser(Object user) {
        // The user is saved before the flag is set, so a logged-in session always has a saved
        // user.
        upDateUserInfo(user);
        login = true;
        SettingsUtil.putBoolean(context, KEY_LOGIN, true);
    }

    public static void upDateUserInfo(Object user) {
        OauthApplicationLike.user = user;
        // user must not be null, since its class name is stored to rebuild it on the next start.
        SettingsUtil.putString(context, KEY_USER_CLASS, user.getClass().getName());
        SettingsUtil.putString(context, KEY_USER, JsonHp.getGson().toJson(user));
    }

    /**
     * Uses the passed context, not the stored one, for both the database and the settings.
     */
    public static void loginOut(Context context) {
        token = null;
        user = null;
        login = false;
        try {
            TokenStore.getInstance(context).clear();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Clearing the class name makes onCreate skip restoring a user on the next start.
        SettingsUtil.putString(context, KEY_USER_CLASS, null);
        SettingsUtil.putString(context, KEY_USER, null);
        SettingsUtil.putBoolean(context, KEY_LOGIN, false);
    }

    public static class Session {

        /**
         * Makes the token the current one (sent with every request); a failed login clears it.
         */
        public static void login(Context context, boolean success, TokenEntity tokenEntity) {
            // Changes only the token in memory. The flag in settings and the database are left
            // untouched here.
            token = success ? tokenEntity : null;
        }
    }
}
