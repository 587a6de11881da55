package metrics;

/** The window of a metrics snapshot: the last upload time and the current time. */
public final class GlobalState {
    public final long startMs;
    public final long endMs;

    /**
     * startMs is the last upload time and endMs is now, both in milliseconds.
     */
    public GlobalState(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
