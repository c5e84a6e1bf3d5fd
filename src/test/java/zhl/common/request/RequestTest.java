package zhl.common.request;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelbelor.hyw.aphone.api.ApiRegistry;
import com.pelbelor.hyw.aphone.entity.MessageValidateEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import server.ApiServer;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.oauth.TokenErrorEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTest {

    private static final String PHONE = "13800000001";

    private ApiServer server;
    private Response reply;
    private String failure;
    private TokenErrorEvent tokenError;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(ApiServer.settingsPort());
        server.start();
        new OauthApplicationLike(RuntimeEnvironment.getApplication(), 7, false, 0, 0, new Intent()).onCreate();
        RequestHelper.init(RuntimeEnvironment.getApplication());
        RequestHelper.registerApi(ApiRegistry.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Response send(Request request) {
        reply = null;
        failure = null;
        RequestHelper.execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                reply = response;
            }

            @Override
            public void onFailure(Request request, String message) {
                failure = message;
            }
        });
        for (int i = 0; i < 1000 && reply == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertNull(failure);
        return reply;
    }

    @Subscribe
    public void onTokenError(TokenErrorEvent event) {
        tokenError = event;
    }

    @Test
    public void idIsDispatchedToItsRegisteredClassWithItsArgs() {
        Request request = RequestBuilder.build(18, PHONE, "123456", 4, PHONE);

        assertEquals(18, request.getType());
        assertTrue(request.getUrl().endsWith("/api/message/security/checkmsgcode"));
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("\"phone\":\"13800000001\"") && body.contains("\"code\":\"123456\"") && body.contains("\"type\":4"));
        assertNull(RequestBuilder.build(99999));
    }

    @Test
    public void replyIsParsedIntoItsTypeAndListenersRunFirst() {
        assertTrue(send(RequestBuilder.build(17, PHONE, 4)).isSuccess());

        Response response = send(RequestBuilder.build(18, PHONE, server.accounts.smsCode(PHONE, 4), 4, PHONE));

        assertTrue(response.isSuccess());
        MessageValidateEntity entity = (MessageValidateEntity) response.getData();
        assertEquals(server.accounts.uidOf(PHONE), entity.uid);
        assertEquals(PHONE, entity.phone);
    }

    @Test
    public void refusedReplyCarriesTheServersMessage() {
        send(RequestBuilder.build(17, PHONE, 4));

        Response response = send(RequestBuilder.build(18, PHONE, "000000", 4, PHONE));

        assertFalse(response.isSuccess());
        assertEquals("验证码错误", response.getMessage());
        assertNull(response.getData());
    }

    @Test
    public void unknownTokenPostsTokenErrorEvent() {
        TokenEntity token = new TokenEntity();
        token.access_token = "not-issued";
        token.accessLogin = 1;
        OauthApplicationLike.Session.login(RuntimeEnvironment.getApplication(), true, token);
        EventBus.getDefault().register(this);
        try {
            Response response = send(RequestBuilder.build(201));

            assertFalse(response.isSuccess());
            assertNotNull(tokenError);
            assertEquals(response.getMessage(), tokenError.getMessage());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
