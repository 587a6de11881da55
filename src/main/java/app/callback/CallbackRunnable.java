package app.callback;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import cameracore.ZoomState;

/**
 * Camera work run on its executor, finishing a future: kind 1 applies a zoom (ZoomControl, completer,
 * ZoomState); kind 6 hands a processed input back (processor, input, completer).
 */
public final class CallbackRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CallbackRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 takes the kind-6 layout: first is ignored and third is the
        // completer.
        if (kind == 1) {
            ((ZoomControl) first).zoomState = (ZoomState) third;
            ((CallbackToFutureAdapter.Completer) second).set(null);
        } else {
            ((CallbackToFutureAdapter.Completer) third).set(second);
        }
    }
}
