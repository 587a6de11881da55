package app.callback;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import camerainternal.CaptureSession;

/** A still capture queued on the camera: once the session has no request pending, the capture is done. */
public final class CaptureCallback implements Runnable {
    public final CaptureSession session;
    public final CallbackToFutureAdapter.Completer completer;

    public CaptureCallback(CaptureSession session, CallbackToFutureAdapter.Completer completer) {
        this.session = session;
        this.completer = completer;
    }

    @Override
    public void run() {
        // A request still pending fails the capture instead of waiting for it.
        if (session.pendingRequest != null) {
            completer.setException(new IllegalStateException("Capture request already pending"));
            return;
        }
        // Success carries no value; only completion matters.
        completer.set(null);
    }
}
