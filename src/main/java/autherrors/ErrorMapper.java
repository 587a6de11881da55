package autherrors;

/** A sign-in failure as reported to the auth screen. */
public final class ErrorMapper {
    public final Exception exception;

    private ErrorMapper(Exception exception) {
        this.exception = exception;
    }

    /**
     * The exception is wrapped as it is, including null.
     */
    public static ErrorMapper from(Exception exception) {
        return new ErrorMapper(exception);
    }
}
