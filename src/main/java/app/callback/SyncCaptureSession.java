package app.callback;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A capture session that opens once (CameraX's SynchronizedCaptureSessionBaseImpl): its lock, the
 * output surfaces it holds while open and the completer of its open future.
 */
public class SyncCaptureSession {
    public final Object lock = new Object();
    public final List heldSurfaces = new ArrayList();
    public CallbackToFutureAdapter.Completer openCompleter;

    /** Keeps the session's output surfaces, replacing any held before. */
    public void holdSurfaces(List surfaces) {
        // Clear and add under one lock, so holders of lock never see a half-replaced list.
        synchronized (lock) {
            // Passing heldSurfaces itself leaves it empty, since clear runs first.
            heldSurfaces.clear();
            heldSurfaces.addAll(surfaces);
        }
    }
}
