/*
 * Builds load requests for the image loader and adds a few drawable and bitmap helpers.
 * getImageChooser picks a placeholder drawable, gets the server url from getImageUrl and attaches
 * a low-resolution thumbnail from getBestImageThumbnail. getImageChooserForKey does the same from
 * a bare key, but without a placeholder or aspect ratio. Server urls depend only on the key and
 * the size option, and the remaining methods look up drawables by name, crop a bitmap to a circle
 * and parse scale types.
 */
package com.belsatro.sdk.util.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import image.ImageRequest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.brand.BelsatroBrandData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

import belsatro.sdk.core.BelsatroSdk;

import androidx.core.content.ContextCompat;

import image.ImageLoader;

import chooser.ImageChooserOptions;

import app.view.scale.ScaleTypeParser;

import logging.Logger2;

import java.util.HashMap;

/**
 * Turns image identifiers and keys into ImageRequest objects with placeholders, thumbnails
 * and server urls.
 */
public class SimpleImageUtilEngine {

    private static final String TAG = "SimpleImageUtilEngine";

    public ImageRequest getImageChooser(ImageIdentifierInterface identifierForImageData) {
        return getImageChooser(identifierForImageData, ImageChooserOptions.MEDIUM);
    }

    /**
     * The placeholder is chosen in two steps: first a default by identifier type, then a bundled
     * drawable named after the key, which wins if it exists. The placeholder serves as both the
     * background and the loading image. A null identifier or empty key gives a request with no url
     * that still has a placeholder and thumbnail. Otherwise the aspect ratio stays -1 when there
     * is no image data.
     */
    public ImageRequest getImageChooser(ImageIdentifierInterface identifierForImageData, ImageChooserOptions options) {

        int defaultIcon = R.drawable.shape_input_rectangle;
        if (identifierForImageData != null) {
            if (identifierForImageData instanceof BelsatroBrandData) {
                defaultIcon = R.drawable.shape_image_loading_contain_rectangle;
            } else if (identifierForImageData instanceof BelsatroMyProfile) {
                defaultIcon = R.drawable.shape_image_loading_default_avatar;
            }
        }

        Context context = BelsatroSdk.getContext();
        if (identifierForImageData != null && !TextUtils.isEmpty(identifierForImageData.getImageKey())) {
            // For example, a key ab-12 looks up the drawable bundled_image_ab_12. getIdentifier
            // returns 0 when no such drawable exists, which leaves the type-based default in
            // place.
            String imageKey = "bundled_image_" + identifierForImageData.getImageKey().replace('-', '_');
            int imageId = context.getResources().getIdentifier(imageKey, "drawable", context.getPackageName());
            if (imageId != 0) {
                defaultIcon = imageId;
            }
        }

        String key = null;
        double ratio = -1;
        boolean hasAlpha = false;

        BelsatroImageData imageData = null;
        if (identifierForImageData != null) {
            key = identifierForImageData.getImageKey();
            imageData = identifierForImageData.getImage();
        }

        ImageRequest smallImage = null;
        // SMALL requests get no thumbnail. For any other size, the thumbnail is either the SMALL
        // server url or the stored mini data.
        if (options != ImageChooserOptions.SMALL) {
            smallImage = getBestImageThumbnail(key, imageData);
        }

        if (identifierForImageData == null || TextUtils.isEmpty(identifierForImageData.getImageKey())) {
            ImageRequest noUrl = new ImageRequest(null);
            noUrl.extras.putString("belsatro_image_id", key);
            noUrl.backgroundColor = defaultIcon;
            noUrl.loadingResId = defaultIcon;
            noUrl.setThumbnail(smallImage);
            return noUrl;
        }

        if (imageData != null) {
            ratio = imageData.getRatio();
            hasAlpha = imageData.hasAlpha();
        }
        String url = getImageUrl(key, options, hasAlpha);

        ImageRequest imageThumbnailRequest = new ImageRequest(url);
        imageThumbnailRequest.extras.putString("belsatro_image_id", key);
        imageThumbnailRequest.backgroundColor = defaultIcon;
        imageThumbnailRequest.loadingResId = defaultIcon;
        imageThumbnailRequest.setThumbnail(smallImage);
        imageThumbnailRequest.aspectRatio = ratio;
        imageThumbnailRequest.extras.putInt("belsatro_animation_repeat_count", 0);
        return imageThumbnailRequest;
    }

    /**
     * Returns null for an empty key. Otherwise the key is formatted into the image url string
     * resource, and the format and size attributes go to makeServerXUrl, so two calls differ only
     * by key and options.identifier.
     */
    private String getImageUrl(String imageKey, ImageChooserOptions options, boolean hasAlpha) {
        if (TextUtils.isEmpty(imageKey)) {
            return null;
        }
        HashMap<String, String> attr = new HashMap<>();
        if (hasAlpha) {
            attr.put("image_format", "webp");
        } else {
            attr.put("image_format", "webp");
        }
        attr.put("image_size", options.identifier);

        // The URL is dependent on the image and image size
        return BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.ch_resource_image_url, imageKey), attr);
    }

    /**
     * Without image data, the thumbnail is the SMALL server url for the key, which is null if the
     * key is empty. With image data, the thumbnail has no url and instead carries the stored mini
     * data as its key.
     */
    private ImageRequest getBestImageThumbnail(String key, BelsatroImageData imageData) {
        if (imageData == null) {
            String url = getImageUrl(key, ImageChooserOptions.SMALL, false);
            return new ImageRequest(url);
        }

        ImageRequest imageMiniRequest = new ImageRequest(null);
        imageMiniRequest.key = imageData.getMiniData();
        imageMiniRequest.rotation = 3;
        return imageMiniRequest;
    }

    public ImageRequest getImageChooserForKey(@NonNull String key) {
        return getImageChooserForKey(key, ImageChooserOptions.MEDIUM);
    }

    /**
     * Unlike getImageChooser, this sets no placeholder, aspect ratio or extras, and the thumbnail
     * is always the SMALL server url. An empty key gives a request with a null url.
     */
    public ImageRequest getImageChooserForKey(String key, ImageChooserOptions options) {
        boolean hasAlpha = false;
        String url = getImageUrl(key, options, hasAlpha);
        ImageRequest imageThumbnailRequest = new ImageRequest(url);

        if (options != ImageChooserOptions.SMALL) {
            ImageRequest smallImage = getBestImageThumbnail(key, null);
            imageThumbnailRequest.setThumbnail(smallImage);
        }
        return imageThumbnailRequest;
    }

    /**
     * Looks up a drawable by its resource name.
     *
     * @param drawableString The name of the drawable file that can be found in res/drawable
     * @return the drawable, or null if it could not be loaded
     */
    public Drawable getDrawableFromResourceString(String drawableString) {

        Context context = BelsatroSdk.getContext();
        Drawable drawable = null;
        try {
            // An unknown name yields id 0, which is handed to ContextCompat; any exception is
            // logged and null returned.
            int id = context.getResources().getIdentifier(drawableString, "drawable", context.getPackageName());
            drawable = ContextCompat.getDrawable(context, id);
        } catch (Exception e) {
            Logger2.error(TAG, "Error getting drawable from string name[%s]", drawableString);
        }
        return drawable;
    }

    /**
     * Return a circular bitmap from the provided one.
     */
    public Bitmap getCircularBitmap(Bitmap bitmap) {

        // The output side is min(width, height). The circle is drawn opaque first, and SRC_IN then
        // keeps bitmap pixels only inside it. The source rect is also the destination, so the
        // image is drawn unscaled from the top-left. For example, a 200x100 input gives a 100x100
        // output whose circle of radius 50 shows the left 100 columns.
        if (bitmap == null) {
            return null;
        }

        final Bitmap output;
        final int maxDimen = Math.min(bitmap.getWidth(), bitmap.getHeight());

        output = Bitmap.createBitmap(maxDimen, maxDimen, ImageLoader.BITMAP_CONFIG);

        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        float halfWidth = maxDimen / 2f;
        float halfHeight = maxDimen / 2f;
        float radius = maxDimen / 2f;

        paint.setAntiAlias(true);
        // Clears the new bitmap to transparent so that pixels outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF000000);
        canvas.drawCircle(halfWidth, halfHeight, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);

        return output;
    }

    public ImageView.ScaleType getScaleType(String scaleType) {
        return ScaleTypeParser.parseScaleType(scaleType);
    }
}
