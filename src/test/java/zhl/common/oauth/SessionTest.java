/*
 * Checks that a login outlasts a restart, that a saved token alone is not a login, and that logout
 * clears both token and user. startApp builds a new OauthApplicationLike and runs onCreate, acting
 * as an app start, and the static accessors read after it give the resulting state. The plain
 * Application in @Config makes Robolectric use it instead of the app's own application class.
 */
package zhl.common.oauth;

import android.app.Application;
import android.content.Intent;

import com.pelbelor.hyw.aphone.entity.user.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {

    private static void startApp() {
        // Same arguments on every call, so runs differ only in what was stored before them.
        new OauthApplicationLike(RuntimeEnvironment.getApplication(), 7, false, 0, 0, new Intent()).onCreate();
    }

    /**
     * Saves the token, then marks the session logged in, then records the user; the second test
     * shows that leaving out the last step is not a login.
     */
    private static TokenEntity loginAs(long userId, String name) throws Exception {
        TokenEntity token = new TokenEntity();
        token.access_token = "token-" + userId;
        token.user_id = userId;
        token.accessLogin = 1;
        TokenStore.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
        OauthApplicationLike.Session.login(RuntimeEnvironment.getApplication(), true, token);
        UserEntity user = new UserEntity();
        user.real_name = name;
        OauthApplicationLike.loginUser(user);
        return token;
    }

    @Test
    public void loginSurvivesRestart() throws Exception {
        startApp();
        loginAs(42, "王芳");

        // The second onCreate acts as the restart; the user's id, token and name must still be
        // there.
        startApp();

        assertTrue(OauthApplicationLike.isLogin());
        assertEquals(42, OauthApplicationLike.getUserId());
        assertEquals("token-42", OauthApplicationLike.getToken().access_token);
        assertEquals("王芳", ((UserEntity) OauthApplicationLike.getUserEntity()).real_name);
    }

    @Test
    public void tokenWithoutLoggedInUserIsNotALogin() throws Exception {
        startApp();
        TokenEntity token = new TokenEntity();
        token.access_token = "half-way";
        token.user_id = 7;
        token.accessLogin = 1;
        TokenStore.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
        // Stops before loginUser, as an interrupted login would.
        OauthApplicationLike.Session.login(RuntimeEnvironment.getApplication(), true, token);

        startApp();

        assertFalse(OauthApplicationLike.isLogin());
        // Not logged in, yet the user id from the saved token is still reported.
        assertEquals(7, OauthApplicationLike.getUserId());
    }

    @Test
    public void logoutForgetsTokenAndUser() throws Exception {
        startApp();
        loginAs(42, "王芳");

        // Logout followed by a restart: the id drops to 0 and no user entity remains.
        OauthApplicationLike.loginOut(RuntimeEnvironment.getApplication());
        startApp();

        assertFalse(OauthApplicationLike.isLogin());
        assertEquals(0, OauthApplicationLike.getUserId());
        assertEquals(null, OauthApplicationLike.getUserEntity());
    }
}
