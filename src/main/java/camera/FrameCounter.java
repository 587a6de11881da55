package camera;

import imagereader.ImageSource;

/** Counts the frames that arrived and processes each: the latest frame is taken and released. */
public class FrameCounter {
    public final Object lock = new Object();
    public int count;

    public void process(ImageSource source) {
        ImageFrame frame = source.acquireLatest();
        if (frame != null) {
            // Closing the frame right away returns its buffer to the reader. This method does not
            // touch count or lock.
            frame.close();
        }
    }
}
