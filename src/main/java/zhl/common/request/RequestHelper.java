package zhl.common.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Field;

public class RequestHelper {

    private static RequestQueue queue;

    public static void init(Context context) {
        // The queue is held with the application context, so it outlives any activity. execute and
        // cancel need init to have run first.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Registers every public static field of the registry that carries {@link ApiClass}: its value is the api id.
     */
    public static void registerApi(Class<? extends BaseApiRegistry> registry) {
        // getFields returns public fields, inherited ones included, so ids declared in a parent
        // registry are registered too.
        for (Field field : registry.getFields()) {
            ApiClass apiClass = field.getAnnotation(ApiClass.class);
            if (apiClass != null) {
                try {
                    // An annotated field must be static and int-compatible. getInt(null) throws on
                    // an instance field, and on an incompatible type.
                    RequestBuilder.APIS.put(field.getInt(null), apiClass.ApiClassName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Sends the request; the callback (may be null) hears on the main thread.
     */
    public static void execute(Request request, RequestCallback callback) {
        // The callback is set before queueing, so delivery always sees it.
        request.setCallback(callback);
        queue.add(request);
    }

    /**
     * Cancels every queued request whose tag equals this one.
     */
    public static void cancel(final Object tag) {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                // A request without a tag never matches. The given tag itself must not be null.
                return tag.equals(request.getTag());
            }
        });
    }
}
