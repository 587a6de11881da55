package cameracore;

import java.util.concurrent.Executor;

import preview.CaptureResult;

/** What the preview reads of a camera: lens facing and capture results. */
public interface CameraDetails {
    int getLensFacing();

    /**
     * Capture results are delivered on the given executor.
     */
    void addCaptureCallback(Executor executor, CaptureResult callback);
}
