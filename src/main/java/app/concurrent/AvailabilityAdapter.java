package app.concurrent;

import android.hardware.camera2.CameraManager;

import app.availability.AvailabilityCallback;
import app.executor.CameraEventHandler;

/** Forwards availability changes through the event handler until disabled. */
public final class AvailabilityAdapter extends CameraManager.AvailabilityCallback {
    private final CameraEventHandler handler;
    private final AvailabilityCallback callback;
    /**
     * Volatile, so a disable on one thread is seen by the callback thread.
     */
    private volatile boolean disabled;

    public AvailabilityAdapter(CameraEventHandler handler, AvailabilityCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void disable() {
        disabled = true;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        // Checked only when posting; a call already posted still runs after disable.
        if (!disabled) {
            handler.execute(() -> callback.onCameraAvailable(cameraId));
        }
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        if (!disabled) {
            handler.execute(() -> callback.onCameraUnavailable(cameraId));
        }
    }
}
