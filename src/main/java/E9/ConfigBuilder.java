package E9;

/** Barcode scanner options: the formats to look for (a bit mask) and whether the bundled (thick) detector runs. */
public final class ConfigBuilder {
    /** Event type of a detection run. */
    public static final int DEFAULT_MODE = 1;

    /**
     * Bit mask of formats; ConfigMapper.toOptions splits it into single formats.
     */
    public int options;
    public boolean thick;
}
