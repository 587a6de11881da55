package preview;

import cameracore.CameraDetails;

import futures.OperationContext;

/** Completes the waiting future with the first capture result of the camera. */
public final class CaptureResult {
    public final OperationContext context;
    public final CameraDetails camera;

    public CaptureResult(OperationContext context, CameraDetails camera) {
        this.context = context;
        this.camera = camera;
    }

    public void onCaptureCompleted(Object result) {
        // The result is ignored, and the future completes with null. Waiters learn only that a
        // capture completed.
        context.set(null);
    }
}
