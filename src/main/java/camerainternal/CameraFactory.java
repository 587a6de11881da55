package camerainternal;

import camera.CameraOpenException;

import java.util.Set;

/** Lists the device cameras and opens one by id. */
public interface CameraFactory {
    Set<String> getAvailableCameraIds();

    /**
     * Throws CameraOpenException when the camera with this id cannot be opened.
     */
    Object getCamera(String cameraId) throws CameraOpenException;
}
