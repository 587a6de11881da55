package entry;

/** A font entry: its weight index and whether it is italic. */
public final class FlaggedEntry {
    /**
     * The weight index is kept as given, with no range check.
     */
    public final int index;
    public final boolean flagged;

    public FlaggedEntry(int index, boolean flagged) {
        this.index = index;
        this.flagged = flagged;
    }
}
