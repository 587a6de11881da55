package app.stream;

import app.common.PreviewUseCase;

/** Passes surface requests on to the preview's surface provider. */
public final class SurfaceRequestForwarder {
    public final PreviewUseCase owner;

    public SurfaceRequestForwarder(PreviewUseCase owner) {
        // Holds the preview whose surface provider receives each request.
        this.owner = owner;
    }
}
