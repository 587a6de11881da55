package app.cameracore;

/** Facts about one camera. */
public interface CameraInfo {
    /**
     * The id this camera is known by.
     */
    String getCameraId();
}
