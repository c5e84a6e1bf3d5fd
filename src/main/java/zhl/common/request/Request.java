/*
 * Sends a POST whose body is the params map as JSON, with a bearer token header when one is held,
 * and fills the given Response from the reply on Volley's worker thread. The same Response object
 * is filled by parsing and then handed on delivery, first to a 401 event, then to each listener in
 * the order it was added, then to the callback. Read or parse failures reach only the callback, as
 * one of two messages.
 */
package zhl.common.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.oauth.TokenErrorEvent;
import zhl.common.utils.JsonHp;

/**
 * A POST of the params map as a JSON body; the reply {"code","msg","data"} is parsed by the given Response.
 */
public class Request extends com.android.volley.Request<Response> {

    /**
     * Package-visible so UploadRequest encodes its multipart body the same way.
     */
    static final Charset UTF_8 = Charset.forName("UTF-8");

    public interface ResponseListener {
        void onResponse(Response response);
    }

    /**
     * Package-visible because UploadRequest builds its body from this map instead of JSON.
     */
    final Map<String, Object> params;
    /**
     * This one instance is filled by parse and then delivered, so getData reflects the latest
     * reply.
     */
    private final Response<?> response;
    private final List<ResponseListener> listeners = new ArrayList<>();
    private RequestCallback callback;
    /**
     * Set by RequestBuilder.build to the api id the request came from.
     */
    private int type;

    public Request(String url, Map<String, Object> params, Response<?> response) {
        super(Method.POST, url, null);
        this.params = params;
        this.response = response;
        setShouldCache(false);
        // A 15 s timeout and zero retries, so a timeout fails at once; with no retry the
        // multiplier 1 is never applied.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    /**
     * The api id this request was built for.
     */
    public int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    /**
     * Set by RequestHelper.execute before the request is queued.
     */
    void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on each reply before the callback.
     */
    public void addResponseListener(ResponseListener listener) {
        listeners.add(listener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Gson turns each params entry into a JSON member, e.g. {"phone":"138…"}.
        return JsonHp.getGson().toJson(params).getBytes(UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The header is added only when both the token and its access_token exist.
        TokenEntity token = OauthApplicationLike.getToken();
        if (token != null && token.access_token != null) {
            headers.put("Authorization", "Bearer " + token.access_token);
        }
        return headers;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected com.android.volley.Response<Response> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Any RuntimeException from parsing, such as a body that isn't a JSON object or has no
            // "code", becomes a ParseError and goes to deliverError.
            response.parse(new String(networkResponse.data, UTF_8));
            // A null cache entry leaves nothing cached, matching setShouldCache(false).
            return com.android.volley.Response.success((Response) response, null);
        } catch (RuntimeException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Response response) {
        // A 401 code still reaches the listeners and the callback after the event is posted.
        if (response.getCode() == 401) {
            EventBus.getDefault().post(new TokenErrorEvent(response.getMessage()));
        }
        for (ResponseListener listener : listeners) {
            listener.onResponse(response);
        }
        if (callback != null) {
            callback.onSuccess(this, response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            // A ParseError gets the parse-failure text; every other error, such as a timeout, gets
            // the network text.
            callback.onFailure(this, error instanceof ParseError ? "数据解析失败" : "网络连接失败，请稍后重试");
        }
    }
}
