package auth;

/** A sign-in failure with an error code. */
public class AuthException extends Exception {
    /**
     * The failure's code, kept alongside the message and cause.
     */
    public final int errorCode;

    public AuthException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
