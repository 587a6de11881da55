package app.common;

/** Preview use case; surfaceProvider receives its surface requests. */
public final class PreviewUseCase {
    public static final PreviewDefaults DEFAULT_CONFIG = new PreviewDefaults();
    /**
     * Null until assigned; mutable, unlike DEFAULT_CONFIG.
     */
    public SurfaceProvider surfaceProvider;
}
