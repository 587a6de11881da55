package app.prefs;

/** The key of one option in a set of preference options; keys with the same id are equal. */
public final class PreferenceKey {
    public final String id;

    public PreferenceKey(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only; a null id throws here and in hashCode.
        return o instanceof PreferenceKey && ((PreferenceKey) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
