package encoding;

/** Delivery priority of a transport context. */
public enum Priority {
    /**
     * Reordering these changes their ordinal() values, so add new ones at the end.
     */
    DEFAULT, VERY_LOW, HIGHEST
}
