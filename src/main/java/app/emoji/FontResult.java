package app.emoji;

/** The emoji font provider a lookup found. */
public final class FontResult {
    public final FontProvider provider;

    public FontResult(FontProvider provider) {
        // Stored as given. Null is not checked.
        this.provider = provider;
    }
}
