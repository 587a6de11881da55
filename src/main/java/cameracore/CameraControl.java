package cameracore;

/** Controls a bound camera. */
public interface CameraControl {
    /**
     * The action's autoCancelMillis sets how long the focus holds.
     */
    void startFocus(FocusAction action);

    /** Zoom from 0 (widest) to 1 (closest). */
    void setLinearZoom(float linearZoom);
}
