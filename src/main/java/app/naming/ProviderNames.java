package app.naming;

/** Maps a sign-in method to its provider id. */
public final class ProviderNames {
    private ProviderNames() {
    }

    /** Sign-in methods are named by their provider ids ("password", "emailLink", "google.com"...). */
    public static String normalize(String method) {
        // Returned unchanged, so null stays null.
        return method;
    }
}
