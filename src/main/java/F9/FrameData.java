package F9;

import android.graphics.Bitmap;
import android.media.Image;

/** An input frame: its image format (-1 for a bitmap), the bitmap, or the media image whose planes hold the pixels. */
public final class FrameData {
    public int format;
    public Bitmap bitmap;
    public Image image;

    public Image.Plane[] getPlanes() {
        // Null when no media image is set, as for a bitmap frame.
        return image == null ? null : image.getPlanes();
    }
}
