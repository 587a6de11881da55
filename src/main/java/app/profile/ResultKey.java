package app.profile;

/** Key of an entry in a result map. */
public class ResultKey {
    /**
     * ResultKey defines no equals or hashCode, so map lookups match by instance, not by name.
     */
    public final String name;

    public ResultKey(String name) {
        this.name = name;
    }
}
