package app.media;

import android.net.Uri;

/** A pending media capture: where it reports and the uri the capture was asked to write to. */
public final class CaptureResultHandler {
    public final CaptureHost host;
    /**
     * Not final and set after construction, so it may be null.
     */
    public Uri outputUri;

    public CaptureResultHandler(CaptureHost host) {
        this.host = host;
    }
}
