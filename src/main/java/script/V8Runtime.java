package script;

/**
 * The script runtime settings the app keeps on its Application (BaseApplication.v8Runtime).
 */
public final class V8Runtime {
    public final int first;
    public final int second;

    /**
     * Both values are stored as given, with no range check.
     */
    public V8Runtime(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
