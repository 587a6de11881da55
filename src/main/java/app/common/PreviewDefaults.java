package app.common;

/** Default settings of the preview: 4:3 aspect ratio (0). */
public final class PreviewDefaults {
    /**
     * Final, so the shared DEFAULT_CONFIG cannot be changed through it.
     */
    public final int aspectRatio = 0;
}
