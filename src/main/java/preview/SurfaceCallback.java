package preview;

import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

/** Completes the surface's release future once the camera has let go of the surface. */
public final class SurfaceCallback implements Consumer<Surface> {
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;

    public SurfaceCallback(CallbackToFutureAdapter.Completer completer, int kind) {
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void accept(Surface surface) {
        // The surface argument is ignored; completing with null only signals that the camera has
        // released the surface.
        completer.set(null);
    }
}
