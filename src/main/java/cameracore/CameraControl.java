package cameracore;

/** Controls a bound camera. */
public interface CameraControl {
    void startFocus(FocusAction action);
}
