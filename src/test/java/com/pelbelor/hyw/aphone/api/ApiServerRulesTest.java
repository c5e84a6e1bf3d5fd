/*
 * Calls the app's request layer directly against a local ApiServer, with no screen, to check rules
 * the app depends on: SMS-code login, reporting of an expired token, and paged lists. Each test
 * gets a fresh server and EventBus registration in startServer, and stopServer undoes both and
 * logs the session out. send turns the asynchronous RequestHelper callback into a blocking call by
 * polling and idling the main looper. useToken logs the session in so later requests carry that
 * token. Requests are built by numeric id through RequestBuilder.build, with their arguments in
 * order.
 */
package com.pelbelor.hyw.aphone.api;

import android.os.Looper;

import com.pelbelor.hyw.aphone.entity.MessageValidateEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitDynamicEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.oauth.TokenErrorEvent;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request classes through RequestBuilder against the server stand-in: the rules login, the
 * session and the paged lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerRulesTest {

    private static final String PHONE = "13800001111";

    private ApiServer server;
    /**
     * The last TokenErrorEvent the bus delivered; null until one arrives.
     */
    private TokenErrorEvent tokenError;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.settingsPort());
        server.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        // Logging the session out keeps one test's token out of the next test.
        OauthApplicationLike.Session.login(RuntimeEnvironment.getApplication(), false, null);
        server.stop();
    }

    @Subscribe
    public void onTokenError(TokenErrorEvent event) {
        tokenError = event;
    }

    /** Sends the request and idles the main looper until the reply is delivered. */
    private Response send(Request request) throws InterruptedException {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        final Response[] reply = new Response[1];
        RequestHelper.execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(Request request, String message) {
                throw new AssertionError(message);
            }
        });
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so a callback
        // posted to it runs; the loop stops as soon as a reply is set.
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", reply[0]);
        return reply[0];
    }

    private void useToken(String accessToken) {
        TokenEntity token = new TokenEntity();
        token.access_token = accessToken;
        // user_id comes from the server's account, so the token belongs to PHONE's uid.
        token.user_id = server.accounts.uidOf(PHONE);
        OauthApplicationLike.Session.login(RuntimeEnvironment.getApplication(), true, token);
    }

    @Test
    public void smsCodeIsRefusedWhenWrongAndGivesATokenWhenRight() throws Exception {
        // Request 17 asks for a type 4 code for PHONE; the server keeps it and smsCode reads it
        // back.
        assertTrue(send(RequestBuilder.build(17, PHONE, 4)).isSuccess());
        String code = server.accounts.smsCode(PHONE, 4);

        // Appending "1" gives a code with one digit too many, which the server rejects.
        Response wrong = send(RequestBuilder.build(18, PHONE, code + "1", 4, PHONE));
        assertFalse(wrong.isSuccess());
        assertEquals("验证码错误", wrong.getMessage());

        MessageValidateEntity checked = (MessageValidateEntity) send(RequestBuilder.build(18, PHONE, code, 4, PHONE)).getData();
        assertEquals(PHONE, checked.phone);
        // Request 24 exchanges the uid and code returned by the check for a token.
        TokenEntity token = (TokenEntity) send(RequestBuilder.build(24, checked.uid, checked.code)).getData();
        assertEquals(server.accounts.uidOf(PHONE), token.user_id);

        // the code is spent: it gives no second token
        assertFalse(send(RequestBuilder.build(24, checked.uid, checked.code)).isSuccess());
    }

    @Test
    public void expiredTokenIsRefusedAndReported() throws Exception {
        String accessToken = server.accounts.login(PHONE);
        useToken(accessToken);
        // Request 202 returns the current user, which proves the token works before it expires.
        assertEquals(PHONE, ((UserEntity) send(RequestBuilder.build(202)).getData()).phone);

        server.accounts.expireToken(accessToken);
        Response refused = send(RequestBuilder.build(202));

        assertFalse(refused.isSuccess());
        // The refusal is also posted as a TokenErrorEvent carrying the same message.
        assertNotNull(tokenError);
        assertEquals(refused.getMessage(), tokenError.getMessage());
    }

    @Test
    public void checkInFeedPagingEndsWithAShortPage() throws Exception {
        useToken(server.accounts.login(PHONE));
        long child = server.accounts.addChild(server.accounts.uidOf(PHONE), "13800002222", "小明", 3);
        int habitId = server.habits.addHabit(1, "每天阅读");
        int habitUserId = server.habits.joinHabit(child, habitId);
        for (int day = 1; day <= 12; day++) {
            // Twelve sign-ins spaced one day apart (day * 86400 s), so 第12天 is the newest.
            server.habits.addSign(habitUserId, "第" + day + "天", day * 86400L);
        }

        // Request 250 with page index 0 and size 10; the newest sign-in comes first.
        List<HabitDynamicEntity> first = (List<HabitDynamicEntity>) send(RequestBuilder.build(250, habitId, 0, 10)).getData();
        List<HabitDynamicEntity> last = (List<HabitDynamicEntity>) send(RequestBuilder.build(250, habitId, 1, 10)).getData();

        assertEquals(10, first.size());
        assertEquals("第12天", first.get(0).content);
        // Page 1 holds the remaining 2 of 12, 第2天 then 第1天.
        assertEquals(2, last.size());
        assertEquals("第1天", last.get(1).content);
    }
}
