package preview;

import cameracore.SurfaceRequestHolder;

/** A texture-backed preview: request is the camera's current surface request. */
public final class PreviewSurfaceProvider {
    /**
     * Starts null; readers must check it before using the request.
     */
    public SurfaceRequestHolder request;
}
