package idp;

/** The provider settings of an identity-provider sign-in in progress. */
public final class IdpConfig {
    public final String providerId;

    public IdpConfig(String providerId) {
        // The provider id is stored as given, with no checks.
        this.providerId = providerId;
    }
}
