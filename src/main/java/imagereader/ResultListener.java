package imagereader;

/** Told when an image source has a new frame. */
public interface ResultListener {
    /**
     * Fetch the frame with acquireLatest, which returns null when none is queued.
     */
    void onImageReady(ImageSource imageSource);
}
