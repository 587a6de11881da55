package app.callback;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Camera control of a camera2 session (CameraX's Camera2CameraControlImpl): holds the capture-result
 * listeners and tells whether a result carries a session update id.
 */
public class p_2 {
    public final Set<CaptureResultListener> listeners = new HashSet<>();
    public Executor b;
    public long sessionUpdateId;

    /** Starts one more session update and returns its id. */
    public synchronized long updateSessionConfig() {
        return ++sessionUpdateId;
    }

    public void a(CaptureResultListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** True when the result's request is tagged with a session update id of at least sessionUpdateId. */
    public static boolean n(TotalCaptureResult result, long sessionUpdateId) {
        CaptureRequest request = result.getRequest();
        Object tag = request == null ? null : request.getTag();
        Object id = tag instanceof Map ? ((Map) tag).get("CameraControlSessionUpdateId") : null;
        return id instanceof Long && (Long) id >= sessionUpdateId;
    }
}
