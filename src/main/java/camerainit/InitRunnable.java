package camerainit;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

import cameracore.CameraRuntime;

/**
 * The camera runtime's start-up step, run on its executor: it completes the start-up future;
 * startTime (elapsedRealtime at the request) is kept for the time taken.
 */
public final class InitRunnable implements Runnable {
    public final CameraRuntime runtime;
    public final Context context;
    public final Executor executor;
    public final CallbackToFutureAdapter.Completer completer;
    public final long startTime;
    public final int kind;

    public InitRunnable(CameraRuntime runtime, Context context, Executor executor, CallbackToFutureAdapter.Completer completer, long startTime, int kind) {
        this.runtime = runtime;
        this.context = context;
        this.executor = executor;
        this.completer = completer;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Without a context the start-up future fails with IllegalStateException rather than
        // completing, so anyone waiting on it sees the failure.
        if (context == null) {
            completer.setException(new IllegalStateException("No context to start the camera with"));
            return;
        }
        // A null result marks success; callers learn only that start-up finished.
        completer.set(null);
    }
}
