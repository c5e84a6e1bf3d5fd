/*
 * Checks two things: RequestBuilder turns a numeric id and arguments into the request of the class
 * registered for that id, and RequestHelper reports a request that no server answers through
 * onFailure. Before each test the session is started, then RequestHelper is initialised and
 * ApiRegistry registered, in that order.
 */
package zhl.common.request;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelbelor.hyw.aphone.api.ApiRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import zhl.common.oauth.OauthApplicationLike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTest {

    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        new OauthApplicationLike(RuntimeEnvironment.getApplication(), 7, false, 0, 0, new Intent()).onCreate();
        RequestHelper.init(RuntimeEnvironment.getApplication());
        RequestHelper.registerApi(ApiRegistry.class);
    }

    @Test
    public void idIsDispatchedToItsRegisteredClassWithItsArgs() {
        // Id 18 with phone, code "123456", type 4 and phone again; the URL and the JSON body must
        // carry them.
        Request request = RequestBuilder.build(18, PHONE, "123456", 4, PHONE);

        assertEquals(18, request.getType());
        assertTrue(request.getUrl().endsWith("/api/message/security/checkmsgcode"));
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        // The body is the assertion message, so a failure prints it.
        assertTrue(body, body.contains("\"phone\":\"13800000001\"") && body.contains("\"code\":\"123456\"") && body.contains("\"type\":4"));
        // An id with no registered class gives null.
        assertNull(RequestBuilder.build(99999));
    }

    @Test
    public void noServerIsReportedAsFailure() throws InterruptedException {
        final String[] failure = new String[1];
        // Id 17 with phone and type 4.
        RequestHelper.execute(RequestBuilder.build(17, PHONE, 4), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // Any success fails the test.
                throw new AssertionError("no server runs");
            }

            @Override
            public void onFailure(Request request, String message) {
                failure[0] = message;
            }
        });
        // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each time
        // so callbacks posted there get to run.
        for (int i = 0; i < 500 && failure[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The user-facing text expected for a failed connection.
        assertEquals("网络连接失败，请稍后重试", failure[0]);
    }
}
