package zhl.common.request;

/**
 * Base of the id table: its public static int fields carrying {@link ApiClass} are read by
 * {@link RequestHelper#registerApi(Class)}.
 */
public abstract class BaseApiRegistry {
}
