package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stands in for CanHub Android Image Cropper's CropImageView (com.canhub.cropper), which is not
 * served here: an image view over a source bitmap that keeps a rotation and a crop rectangle
 * (the whole image unless set) and returns that part of the rotated bitmap. No crop overlay is drawn.
 */
public class CropImageView extends AppCompatImageView {

    private Bitmap source;
    private int rotation;
    private Rect cropRect;
    private boolean showCropOverlay = true;
    private boolean autoZoomEnabled = true;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        rotation = 0;
        cropRect = null;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        Drawable drawable = getDrawable();
        source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        rotation = 0;
        cropRect = null;
    }

    public void setAutoZoomEnabled(boolean enabled) {
        autoZoomEnabled = enabled;
    }

    /**
     * The flag is only stored and no overlay is ever drawn, unlike CanHub's CropImageView, where
     * it shows or hides the crop window.
     */
    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
    }

    /** Rotates the image by degrees (multiples of 90); the crop window goes back to the whole image. */
    public void rotateImage(int degrees) {
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        cropRect = null;
        super.setImageBitmap(rotated());
    }

    /** Clears rotation and sets the crop window to the whole image. */
    public void resetCropRect() {
        rotation = 0;
        cropRect = null;
        if (source != null) super.setImageBitmap(source);
    }

    public Rect getWholeImageRect() {
        Bitmap image = rotated();
        return image == null ? null : new Rect(0, 0, image.getWidth(), image.getHeight());
    }

    public void setCropRect(Rect rect) {
        cropRect = rect == null ? null : new Rect(rect);
    }

    /** The crop window of the rotated image, or null with no image. */
    public Bitmap getCroppedImage() {
        Bitmap image = rotated();
        if (image == null || cropRect == null) return image;
        Rect r = new Rect(cropRect);
        if (!r.intersect(0, 0, image.getWidth(), image.getHeight())) return image;
        return Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height());
    }

    private Bitmap rotated() {
        if (source == null || rotation == 0) return source;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
