package app.processing;

import android.view.Surface;

import java.util.concurrent.Executor;

import app.common.SurfaceOutput;
import app.function.ValueConsumer;

/** A processor output surface; a close request is passed to its listener on the listener's executor. */
public final class SurfaceOutputImpl implements SurfaceOutput {
    public final Object lock = new Object();
    public final Surface surface;
    public Executor eventExecutor;
    public ValueConsumer eventListener;
    public boolean closeRequested;

    public SurfaceOutputImpl(Surface surface) {
        this.surface = surface;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    public void requestClose() {
        Executor executor;
        ValueConsumer listener;
        // The flag is set and the executor and listener are read under one lock, so a matching
        // pair is used.
        synchronized (lock) {
            closeRequested = true;
            executor = eventExecutor;
            listener = eventListener;
        }
        // The listener runs outside the lock on its executor; with either unset, only the flag
        // records the request.
        if (executor != null && listener != null) {
            executor.execute(() -> listener.accept(this));
        }
    }
}
