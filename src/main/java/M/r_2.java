package M;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A surface output whose close future completes when it is closed; e0 completes it (CameraX's SurfaceOutputImpl). */
public final class r_2 {
    /**
     * Completing it signals the close; later completions have no effect.
     */
    public CallbackToFutureAdapter.Completer e0;
}
