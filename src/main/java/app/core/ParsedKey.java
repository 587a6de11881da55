package app.core;

/** The key a queued task is registered under. */
public final class ParsedKey {
    public final String name;

    public ParsedKey(String key) {
        // The key is kept whole. Nothing is parsed or split here.
        this.name = key;
    }
}
