package app.common;

import app.processing.SurfaceOutputImpl;

/** A request to close one surface output. */
public final class CloseRequest {
    public final SurfaceOutputImpl output;

    public CloseRequest(SurfaceOutputImpl output) {
        // The output to close; the request itself closes nothing.
        this.output = output;
    }
}
