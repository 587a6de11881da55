package app.media;

/**
 * A "name=value" entry parsed from a string; key is the name it is stored under.
 */
public final class MediaEntry {
    public final String key;
    public final String name;
    public final String value;

    public MediaEntry(String entry) {
        int split = entry.indexOf('=');
        // With no '=' or a leading '=' (e.g. "abc" or "=x"), name, value and key are all null.
        name = split > 0 ? entry.substring(0, split).trim() : null;
        value = split > 0 ? entry.substring(split + 1).trim() : null;
        key = name;
    }

    @Override
    public String toString() {
        // An entry without a name prints as "null=null".
        return name + "=" + value;
    }
}
