package M;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A surface whose future is set when the surface is provided; p completes it (CameraX's SettableSurface). */
public final class p_2 {
    /**
     * Null until the future is created; only the first completion takes effect.
     */
    public CallbackToFutureAdapter.Completer p;
}
