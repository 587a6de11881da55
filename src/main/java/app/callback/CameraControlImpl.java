package app.callback;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Camera control of a camera2 session (CameraX's Camera2CameraControlImpl): its session capture
 * callbacks, the capture-result listeners, the executor session updates run on, and the running
 * count of session updates.
 */
public final class CameraControlImpl {
    public final CallbackSet sessionCallbacks = new CallbackSet();
    public final Set<CaptureResultListener> listeners = new HashSet<>();
    public Executor executor;
    private long updateCount;

    /** Starts one more session update and returns its id. */
    public synchronized long submitSessionUpdate() {
        // Pre-increment, so the first id is 1 and ids only grow.
        return ++updateCount;
    }

    public void addCaptureResultListener(CaptureResultListener listener) {
        // Locked on the set itself, since HashSet is not thread-safe.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** True when the result's request is tagged with a session update id of at least sessionUpdateId. */
    public static boolean isSessionUpdated(TotalCaptureResult result, long sessionUpdateId) {
        CaptureRequest request = result.getRequest();
        Object tag = request == null ? null : request.getTag();
        // A missing request, tag, map or id counts as not updated.
        Object id = tag instanceof Map ? ((Map) tag).get("CameraControlSessionUpdateId") : null;
        // A newer id also counts: e.g. a result tagged 5 satisfies a wait for 3.
        return id instanceof Long && (Long) id >= sessionUpdateId;
    }
}
