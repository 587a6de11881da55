package firebaseauth;

/** A successful sign-in and its ID token. */
public final class AuthSuccess {
    public final String token;

    public AuthSuccess(String token) {
        this.token = token;
    }
}
