package zhl.common.oauth;

/**
 * Posted on the default EventBus when the server refuses the token (code 401).
 */
public class TokenErrorEvent {
    private final String message;

    public TokenErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
