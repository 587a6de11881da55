package app.concurrent;

import android.hardware.camera2.CameraDevice;

import app.executor.CameraEventHandler;

/** Forwards camera device state changes to a callback through the event handler. */
public final class DeviceStateAdapter extends CameraDevice.StateCallback {
    private final CameraEventHandler handler;
    private final CameraDevice.StateCallback callback;

    public DeviceStateAdapter(CameraEventHandler handler, CameraDevice.StateCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        // Each event is posted through handler, so callback runs there rather than on the thread
        // that delivered it.
        handler.execute(() -> callback.onOpened(camera));
    }

    @Override
    public void onClosed(CameraDevice camera) {
        handler.execute(() -> callback.onClosed(camera));
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        handler.execute(() -> callback.onDisconnected(camera));
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        // error is passed to the callback unchanged.
        handler.execute(() -> callback.onError(camera, error));
    }
}
