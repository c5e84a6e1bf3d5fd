package zhl.common.request;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

    /**
     * Keyed by api id. A later registration of the same id replaces the earlier class.
     */
    static final Map<Integer, Class<? extends BaseApi>> APIS = new HashMap<>();

    /**
     * Builds the request of the class registered for apiId with the given args, or null when none is registered.
     */
    public static Request build(int apiId, Object... args) {
        Class<? extends BaseApi> apiClass = APIS.get(apiId);
        if (apiClass == null) {
            return null;
        }
        try {
            // A new api instance is created for every build. An exception thrown by its
            // constructor or by invokeWithArgs propagates unchanged.
            Request request = apiClass.newInstance().invokeWithArgs(args);
            // The id is set after creation so the callback can tell, via getType, which api
            // replied.
            request.setType(apiId);
            return request;
        } catch (InstantiationException | IllegalAccessException e) {
            // Reached when the class has no accessible no-arg constructor or is abstract.
            throw new IllegalStateException(e);
        }
    }
}
