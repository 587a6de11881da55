package callback;

/** An index with its value. */
public final class SubtaskPair {
    public final int index;
    public final Object value;

    /**
     * An immutable pair; the value may be null.
     */
    public SubtaskPair(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
