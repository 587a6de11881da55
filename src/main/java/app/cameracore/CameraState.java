package app.cameracore;

/** The states a camera goes through. */
public enum CameraState {
    /**
     * ordinal() follows this declaration order, so reordering the constants changes it.
     */
    PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED, RELEASING, RELEASED
}
