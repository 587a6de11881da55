/*
 * Content view for ImageToast that inflates the image_toast layout into itself. It holds the card
 * background, the image view and the message text view, and exposes setters for colour, text,
 * radius, elevation and image. Passing no image, either an empty id or a null chooser, clears the
 * image view and hides it, so the toast shows text only.
 */
package com.belsatro.sdk.util.toast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class ImageToastView extends FrameLayout {

    private CardView backgroundLayout;

    private BelsatroModifiableImageView imageView;

    private TextView textView;

    /**
     * Package-private, so instances are created by ImageToast.
     */
    ImageToastView(Context context) {
        super(context);
        init();
    }

    /**
     * Removes the bitmap, clears the tag the image service keeps on the view, and hides the view
     * so it takes no space.
     */
    private void clearImage() {
        imageView.setImageBitmap(null);
        BelsatroImageService.getInstance().clearTag(imageView);
        imageView.setVisibility(View.GONE);
    }

    private void init() {
        // Inflates with attachToRoot true, so the layout's children join this FrameLayout. The
        // findViewById calls below depend on this.
        LayoutInflater.from(getContext()).inflate(R.layout.image_toast, this, true);
        setPadding(0, 0, 0, 0);
        setClipChildren(true);
        setClipToPadding(false);
        setWillNotDraw(false);
        backgroundLayout = findViewById(R.id.image_toast_background_layout);
        imageView = findViewById(R.id.image_toast_image);
        // The message text view is looked up by the platform id android.R.id.message inside the
        // layout.
        textView = findViewById(android.R.id.message);
        setClipToOutline(true);
        // The whole view is clipped to the outline of the image view, using that view's own
        // outline provider.
        setOutlineProvider(imageView.getOutlineProvider());
        imageView.setImageModifiers(2);
    }

    public void setCardElevation(int elevation) {
        backgroundLayout.setCardElevation(elevation);
    }

    /**
     * An empty id clears the image. Otherwise the id is resolved to a chooser through the image
     * utility.
     */
    public ImageToastView setImage(String url) {
        if(TextUtils.isEmpty(url)) {
            clearImage();
            return this;
        }

        return setImage(BelsatroUtil.image().getImageChooserForId(url));
    }

    public void setRadius(float radius) {
        backgroundLayout.setRadius(radius);
    }

    public void setText(int resId) {
        setText(getContext().getText(resId));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setToastBackgroundColor(int backgroundColor) {
        backgroundLayout.setCardBackgroundColor(backgroundColor);
        // Applies the colour both as the card background and as a background tint, so the card and
        // its tint match.
        ViewCompat.setBackgroundTintList(backgroundLayout, ColorStateList.valueOf(backgroundColor));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public ImageToastView setImage(ImageChooser imageChooser) {
        if(imageChooser == null) {
            clearImage();
            return this;
        }
        // The chooser loads into the image view, which is then shown.
        imageChooser.to(imageView);
        imageView.setVisibility(View.VISIBLE);
        return this;
    }
}
