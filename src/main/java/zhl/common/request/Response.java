package zhl.common.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import zhl.common.utils.JsonHp;

/**
 * Builds a request (subclasses give the credentials and pick the url) and then holds its parsed reply: success when
 * code is 0, the message, and data parsed into T.
 */
public abstract class Response<T> {

    /**
     * Object.class makes Gson produce its generic maps, lists, strings and doubles. A Class or
     * TypeToken gives typed data instead.
     */
    private final Type dataType;
    private int code;
    private String message;
    private T data;

    /**
     * No data type given: data is parsed as a plain Gson object tree.
     */
    public Response() {
        this.dataType = Object.class;
    }

    public Response(Class<T> dataClass) {
        this.dataType = dataClass;
    }

    /**
     * Use this for generic data such as lists, which a Class cannot describe.
     */
    public Response(TypeToken<T> dataType) {
        this.dataType = dataType.getType();
    }

    public abstract String getAppKey();

    public abstract String getClientId();

    public abstract String getAppSecret();

    /**
     * 0: the params are sent as a JSON body.
     */
    public abstract int getRequestMode();

    /**
     * This Response is tied to the new request as its reply holder. Call it once per request.
     */
    public Request buildUrlRequest(Map<String, Object> params, String requestUrl) {
        return new Request(requestUrl, params, this);
    }

    /**
     * Reads a reply; data is parsed only on success.
     */
    void parse(String body) {
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        // A missing "code" throws here, which the request turns into a parse error.
        code = reply.get("code").getAsInt();
        JsonElement msg = reply.get("msg");
        // An absent or null msg becomes "", so getMessage never returns null after parsing.
        message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
        JsonElement json = reply.get("data");
        // Data is null on any non-zero code, and when "data" is missing or JSON null.
        data = code != 0 || json == null || json.isJsonNull() ? null : JsonHp.getGson().<T>fromJson(json, dataType);
    }

    int getCode() {
        return code;
    }

    /**
     * code starts at 0, so this is true before any reply has been parsed.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
