/*
 * Describes one image load: the URL or cache key, placeholders, rotation, sizing, animations and
 * callbacks, all set through public fields before into(View) hands the request to the ImageLoader
 * singleton for display. A request can carry one linked thumbnail request, which is marked with
 * the parent's URL, and cancel is forwarded to that thumbnail.
 */
package image;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import java.util.HashMap;

import util.StringUtils;

public final class ImageRequest {
    public final String url;
    public final Bundle extras = new Bundle();
    public final HashMap tags = new HashMap<>();
    public final HashMap params = new HashMap<>();
    public Integer fallbackResId = null;
    public Integer loadingResId = null;
    public String key = null;
    public int rotation = 0;
    public int backgroundColor = 2131099760;
    public boolean isThumbnail = false;
    public boolean useCache = true;
    public String thumbnailOf = null;
    public ImageRequest thumbnail = null;
    public boolean forceReload = false;
    public int fadeDuration = 200;
    /** Size in pixels to load when the image has no stored size; 0 means the view's size. */
    public int fallback = 0;
    public double aspectRatio = -1;
    public Animation inAnimation;
    public Animation outAnimation;
    public BitmapCallback loadListener;
    public DownloadCallback downloadListener;

    public ImageRequest(String url) {
        this.url = url;
    }

    public final void cancel() {
        if (thumbnail != null)
            thumbnail.cancel();
    }

    public final void setThumbnail(ImageRequest thumb) {
        // A request that is already another request's thumbnail cannot get its own, so thumbnail
        // links stay one level deep.
        if (!StringUtils.isEmpty(thumbnailOf))
            throw new IllegalStateException("Can not set thumbnail for a thumbnail!");

        // Null clears the link; a thumbnail whose url and key are both empty is ignored, and any
        // earlier thumbnail stays linked.
        if (thumb == null || !StringUtils.isEmpty(thumb.url) || !StringUtils.isEmpty(thumb.key)) {
            thumbnail = thumb;
            if (thumbnail != null) {
                thumbnail.thumbnailOf = url;
                thumbnail.isThumbnail = true;
            }
        }
    }

    public final void into(View v) {
        ImageLoader.getInstance().display(this, v, true);
    }
}
