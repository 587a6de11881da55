/*
 * Callback that receives a loaded bitmap along with its URL.
 */
package image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);
}
