package app.common;

/** Default settings of image analysis: keep only the latest frame, queue depth 6. */
public final class AnalysisDefaults {
    /**
     * Final values, so the shared DEFAULT_CONFIG instance cannot drift.
     */
    public final int backpressureStrategy = 0;
    public final int imageQueueDepth = 6;
}
