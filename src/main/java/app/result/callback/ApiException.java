package app.result.callback;

// An API failure with its own code and message; ids 0-11 of ResultCallbackHandler reply with both.
public class ApiException extends RuntimeException {
    public final String code;
    public final String message;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
