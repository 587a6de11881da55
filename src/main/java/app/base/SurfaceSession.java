package app.base;

import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A request for a preview surface of a given resolution; completer is told when the request ends. */
public final class SurfaceSession {
    public final Size resolution;
    public final CallbackToFutureAdapter.Completer<Void> completer;
    public Surface surface;
    public boolean released;

    public SurfaceSession(Size resolution, CallbackToFutureAdapter.Completer<Void> completer) {
        this.resolution = resolution;
        this.completer = completer;
    }

    /**
     * Only records the surface; completer is left pending.
     */
    public void provideSurface(Surface surface) {
        this.surface = surface;
    }

    /** Gives up the request: no surface is (or stays) provided. */
    public void release() {
        surface = null;
        released = true;
        completer.set(null);
    }
}
