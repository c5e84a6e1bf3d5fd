package zhl.common.request;

/**
 * Volley calls both methods through the request's delivery, which for a queue from
 * Volley.newRequestQueue is the main thread.
 */
public interface RequestCallback {

    /**
     * Every reply the server answered, successful or not.
     */
    void onSuccess(Request request, Response response);

    /**
     * No reply could be read: network or parse error.
     */
    void onFailure(Request request, String message);
}
