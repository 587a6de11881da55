package app.common;

/** Image analysis use case. */
public final class AnalysisUseCase {
    /**
     * Static and shared; its fields are final, so sharing is harmless.
     */
    public static final AnalysisDefaults DEFAULT_CONFIG = new AnalysisDefaults();
}
