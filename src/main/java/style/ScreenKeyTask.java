package style;

/** Reads the weight index and italic flag of a font entry when picking the best match. */
public interface ScreenKeyTask {
    /**
     * Elements are untyped, and each implementation decides what entry type it reads.
     */
    int getIndex(Object element);

    boolean isFlagged(Object element);
}
