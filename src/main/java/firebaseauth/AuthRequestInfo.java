package firebaseauth;

/** The sign-in request to resume: provider and email. */
public final class AuthRequestInfo {
    public final String providerId;
    public final String email;

    /**
     * Stores both values as given, with no checks.
     */
    public AuthRequestInfo(String providerId, String email) {
        this.providerId = providerId;
        this.email = email;
    }
}
