package messages;

// A failure carrying a code, a message and details, replied in that order.
public class DetailedException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public DetailedException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
