package errors;

/** Error reported by the service: code, message and status. */
public final class ApiError {
    public final int code;
    public final int status;
    private final String message;

    /**
     * The parameter order differs from the field order: message is second and status is last.
     */
    public ApiError(int code, String message, int status) {
        this.code = code;
        this.message = message;
        this.status = status;
    }

    public String message() {
        return this.message;
    }
}
