package app.sdk.task;

import com.ortiz.touchview.TouchImageView;

/** A holder of a zoomable image. */
public class ZoomImageHolder {
    /**
     * Starts null; this class never sets it.
     */
    public TouchImageView touchImageView;
}
