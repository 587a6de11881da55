package errors;

/** Processing failure that carries the service's {@link ApiError}. */
public class ApiException extends ProcessingException {
    public final ApiError error;

    public ApiException(ApiError error) {
        // error must not be null, and its message becomes this exception's message.
        super(error.message());
        this.error = error;
    }
}
