package app.common;

/** Names the emoji font provider to load from, by its authority. */
public final class FontProviderConfig {
    public final String authority;

    public FontProviderConfig(String authority) {
        // Stored as given; the authority is not checked here.
        this.authority = authority;
    }
}
