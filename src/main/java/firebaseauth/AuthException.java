package firebaseauth;

/** A sign-in failure the auth flow can resolve by asking the user (for example an account collision). */
public class AuthException extends Exception {
    /**
     * Carries only a message. No cause is kept.
     */
    public AuthException(String message) {
        super(message);
    }
}
