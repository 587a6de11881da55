package app.storage;

/** Tracks the tables a database observer watches. */
public final class TableTracker {
    public final String[] tables;

    public TableTracker(String[] tables) {
        // The array is kept as given, not copied.
        this.tables = tables;
    }
}
