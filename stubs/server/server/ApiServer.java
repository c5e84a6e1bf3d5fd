// Stand-in for the app's API server (no host exists here): a small HTTP server on the JDK's
// com.sun.net.httpserver, answering every op_path the app sends from its own in-memory state.
// Wire format (README): POST base + "/" + op_path with dots as slashes, JSON body (multipart for
// uploads), "Authorization: Bearer <token>"; reply always HTTP 200 {"code","msg","data"}, code 0 is
// success, 401 a missing, unknown or expired token. Files are served by GET /files/<name>,
// a Range "bytes=N-" by 206 with the rest.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ApiServer {

    /** A handler's reply data; a failure is thrown as an ApiError. */
    interface Handler {
        Object handle(Call call);
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its params (JSON body or multipart text fields), uploaded files and user. */
    static class Call {
        final JsonObject params;
        final Map<String, byte[]> files;
        long uid;

        Call(JsonObject params, Map<String, byte[]> files) {
            this.params = params;
            this.files = files;
        }

        boolean has(String key) {
            return params.has(key) && !params.get(key).isJsonNull();
        }

        String str(String key) {
            return has(key) ? params.get(key).getAsString() : null;
        }

        int i(String key) {
            return has(key) ? params.get(key).getAsInt() : 0;
        }

        long l(String key) {
            return has(key) ? params.get(key).getAsLong() : 0;
        }
    }

    private static class Route {
        final Object area;
        final boolean auth;
        final Handler handler;

        Route(Object area, boolean auth, Handler handler) {
            this.area = area;
            this.auth = auth;
            this.handler = handler;
        }
    }

    final Gson gson = new Gson();
    private final Gson replyWriter = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final int port;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public final Accounts accounts;
    public final Files files;
    public final Calendar calendar;
    public final Habits habits;
    public final Messages messages;
    public final AppConfig app;
    public final Orders orders;

    public ApiServer(int port) {
        this.port = port;
        accounts = new Accounts(this);
        files = new Files(this);
        calendar = new Calendar(this);
        habits = new Habits(this);
        messages = new Messages(this);
        app = new AppConfig(this);
        orders = new Orders(this);
        accounts.register();
        files.register();
        calendar.register();
        habits.register();
        messages.register();
        app.register();
        orders.register();
    }

    /** The port the app's settings (src/main/assets/server.properties) name. */
    public static int settingsPort() throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/server.properties")) {
            props.load(in);
        }
        return java.net.URI.create(props.getProperty("api_url")).getPort();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(settingsPort());
        server.start();
        System.out.println("ApiServer on " + server.baseUrl());
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    /** Registers op_path under a base (pay, api, file, app); auth routes need a live token. */
    void on(Object area, String base, String opPath, boolean auth, Handler handler) {
        routes.put(base + "/" + opPath, new Route(area, auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("files/")) {
                byte[] data = files.file(path.substring("files/".length()));
                String range = ex.getRequestHeaders().getFirst("Range");
                if (data != null && range != null && range.startsWith("bytes=")) {
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                    send(ex, 206, Arrays.copyOfRange(data, from, data.length));
                    return;
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            int slash = path.indexOf('/');
            Route route = slash < 0 ? null : routes.get(path.substring(0, slash + 1) + path.substring(slash + 1).replace('/', '.'));
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Call call = type != null && type.startsWith("multipart/form-data")
                    ? Multipart.parse(body, type)
                    : new Call(body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), new HashMap<>());
            JsonObject reply = new JsonObject();
            try {
                if (route == null) {
                    throw new ApiError(404, "接口不存在");
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : call.str("token");
                call.uid = accounts.userOfToken(token);
                if (route.auth && call.uid == 0) {
                    throw new ApiError(401, "登录已失效，请重新登录");
                }
                Object data;
                synchronized (route.area) {
                    data = route.handler.handle(call);
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", "");
                reply.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
                reply.add("data", JsonNull.INSTANCE);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, replyWriter.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** One page of a list: pages count from 0. */
    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.min(all.size(), pageIndex * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        return o;
    }
}
