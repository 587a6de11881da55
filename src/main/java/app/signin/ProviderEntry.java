package app.signin;

/** One configured sign-in provider, by its provider id ("password", "google.com", ...). */
public class ProviderEntry {
    public final String id;

    /**
     * The id is stored as given; nothing checks that the provider is known.
     */
    public ProviderEntry(String id) {
        this.id = id;
    }
}
