package zhl.common.request;

/**
 * The same role as {@link BaseApi} under the createRequest name.
 */
public abstract class BaseRequest extends BaseApi {

    public abstract Request createRequest(Object... params);

    @Override
    public Request invokeWithArgs(Object... args) {
        // The args array is passed through as it is, so subclasses receive the caller's arguments
        // in the same order.
        return createRequest(args);
    }
}
