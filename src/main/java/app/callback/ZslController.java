package app.callback;

import java.util.ArrayDeque;

import camera.ImageFrame;

/** Zero-shutter-lag control: keeps the latest camera frames for a later capture. */
public class ZslController {
    /**
     * ArrayDeque: not thread-safe, rejects null frames and has no size cap.
     */
    public final ArrayDeque<ImageFrame> frameBuffer = new ArrayDeque<>();
}
