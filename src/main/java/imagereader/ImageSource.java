package imagereader;

import camera.ImageFrame;

/** A source of camera frames. */
public interface ImageSource {
    /** The newest frame, or null when none is queued. */
    ImageFrame acquireLatest();
}
