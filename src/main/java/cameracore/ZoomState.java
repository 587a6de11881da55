package cameracore;

/** A zoom request as a linear value from 0 (widest) to 1 (closest). */
public final class ZoomState {
    /**
     * Not clamped here, so values outside 0 to 1 are stored as given.
     */
    public final float linearZoom;

    public ZoomState(float linearZoom) {
        this.linearZoom = linearZoom;
    }
}
