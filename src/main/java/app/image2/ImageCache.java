/*
 * Holds a map of Lottie image assets, a base URL that is made to end with a slash, and the
 * application context of a View callback. setBitmap looks up an asset by key under a class-wide
 * lock and sets its bitmap, so the key must already be in the map.
 */
package app.image2;

import com.airbnb.lottie.LottieImageAsset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public final class ImageCache {
    public static final Object LOCK = new Object();

    public final String baseUrl;
    public final Map bitmaps;
    public final Context appContext;

    public ImageCache(Drawable.Callback callback, String baseUrl, Map bitmaps) {
        if(!TextUtils.isEmpty(baseUrl)) {
            // Example: "images" becomes "images/", while a null or empty URL is kept as it is.
            baseUrl = baseUrl.charAt(baseUrl.length() -1) == '/' ? baseUrl : baseUrl + '/';
        }
        this.baseUrl = baseUrl;
        this.bitmaps = bitmaps;
        // Only the application context of a view callback is kept
        if(callback instanceof View) {
            this.appContext = ((View) callback).getContext().getApplicationContext();
        } else {
            this.appContext = null;
        }
    }

    public final void setBitmap(String key, Bitmap bmp) {
        synchronized(LOCK) {
            LottieImageAsset entry = (LottieImageAsset) bitmaps.get(key);
            entry.setBitmap(bmp);
        }
    }
}
