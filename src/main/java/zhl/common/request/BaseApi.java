package zhl.common.request;

/**
 * A request factory registered by api id; created by reflection, so it keeps a public no-arg constructor.
 */
public abstract class BaseApi {

    /**
     * Receives the args given to RequestBuilder.build unchanged, so their number and order are set
     * by each api class.
     */
    public abstract Request invokeWithArgs(Object... args);
}
