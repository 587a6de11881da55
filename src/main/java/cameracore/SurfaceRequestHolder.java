package cameracore;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * A preview's request for a surface. The provider hands one over with provideSurface; the result
 * listener is told on its executor once the camera is done with it (release()).
 */
public final class SurfaceRequestHolder {
    public Surface surface;
    public Executor resultExecutor;
    public Consumer<Surface> resultListener;

    public final void provideSurface(Surface surface, Executor executor, Consumer<Surface> resultListener) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = resultListener;
    }

    public final void release() {
        // Captured now, so a later provideSurface can't change what the listener gets.
        Surface released = surface;
        Consumer<Surface> listener = resultListener;
        // If no surface was ever provided, release does nothing.
        if (listener != null) {
            resultExecutor.execute(() -> listener.accept(released));
        }
    }
}
