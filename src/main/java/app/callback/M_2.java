package app.callback;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Waits for the capture result of a 3A (focus, exposure, white balance) change; a completes it (CameraX's Camera2CapturePipeline ResultListener). */
public final class M_2 {
    /**
     * Null until assigned; completing it settles the future it was made for.
     */
    public CallbackToFutureAdapter.Completer a;
}
