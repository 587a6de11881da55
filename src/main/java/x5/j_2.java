package x5;

/** The default set of extractors (ExoPlayer's DefaultExtractorsFactory); b is the order container formats are tried in. */
public final class j_2 {
    /**
     * Earlier entries are tried first; each value appears once.
     */
    public static final int[] b = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14};
}
