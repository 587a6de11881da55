package app.media;

/** The activity a media capture reports back to. */
public final class CaptureHost {
    /**
     * The activity whose onMediaResult receives the item's uri.
     */
    public final CaptureActivity activity;

    public CaptureHost(CaptureActivity activity) {
        this.activity = activity;
    }
}
