package app.common;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import app.function.ValueConsumer;

/** A request for a surface of a given resolution; the provider answers with provideSurface and is told on its executor when the surface is no longer used. */
public final class SurfaceRequest {
    public final Size resolution;
    public Surface surface;
    public Executor resultExecutor;
    public ValueConsumer resultListener;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface, Executor executor, ValueConsumer resultListener) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = resultListener;
    }

    /** The consumer is done with the surface: the provider's listener is told on its executor. */
    public void release() {
        // Before provideSurface there is no listener, so release does nothing.
        if (resultListener != null) {
            // The listener is copied now, but surface is read when the task runs, not at release.
            // Each release call tells the listener again.
            final ValueConsumer listener = resultListener;
            resultExecutor.execute(() -> listener.accept(surface));
        }
    }
}
