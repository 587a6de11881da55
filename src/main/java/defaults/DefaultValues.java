package defaults;

/** The one shared default instance. */
public final class DefaultValues {
    public static final DefaultValues SHARED = new DefaultValues();

    /**
     * The constructor is private so that SHARED stays the only instance.
     */
    private DefaultValues() {
    }
}
