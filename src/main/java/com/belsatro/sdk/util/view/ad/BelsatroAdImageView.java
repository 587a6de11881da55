/*
 * Shows an ad as an image with an optional close button. update(String) fetches ad data for a key
 * with a one-day update interval and sends the result, or null on error, to
 * update(BelsatroAdData). That method styles the view, loads the image through the ad's
 * ImageChooser, sets or clears container navigation, and positions the container. Each constructor
 * calls init, which inflates the layout and finds the children the other methods rely on.
 */
package com.belsatro.sdk.util.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroAdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import java.util.concurrent.TimeUnit;

import style.ImageCrop;
import style.ImageModifier;

public class BelsatroAdImageView extends BelsatroLifecycleFrameLayout {

    private ImageView imageView;
    private ImageButton closeButton;
    private ViewGroup adImageContainer;

    public BelsatroAdImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public BelsatroAdImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BelsatroAdImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A load error is turned into update(null), which clears the image and click handling.
     */
    public void update(String adKey) {
        BelsatroSDK.getAdData(adKey)
                // Use app cached ad data and update ad again in 24 hours
                .setUpdateInterval(TimeUnit.DAYS.toMillis(1))
                .onData(this::update)
                .onError((errorCode, message) -> update((BelsatroAdData) null))
                .load();
    }

    /**
     * Both a null ad and an ad without an image reset the view and return early, so the image slot
     * is left empty.
     */
    public void update(BelsatroAdData adData) {
        if (adData == null) {
            reset();
            return;
        }
        // Object expects to receive image
        if (adData.getImage() == null) {
            reset();
            return;
        }
        // Set ad design
        applyStyle(adData.getStyle());
        // Insert image
        ImageChooser imageChooser = adData.getImage().getImageChooser();

        // The image modifier is set only when a style exists; otherwise the chooser keeps its own
        // setting.
        if (adData.getStyle() != null) {
            imageChooser.setImageModifier(ImageModifier.modifierOf(adData.getStyle().getImage_style()));
        }
        imageChooser.to(imageView);

        // Add click navigation or prevent default clicking options
        final BelsatroNavigationData navigationData = adData.getNavigation();
        // Container navigation is attached only when the internal URL is non-empty; otherwise any
        // earlier click handler is cleared.
        if (navigationData != null && !TextUtils.isEmpty(navigationData.getInternal_url()))
            BelsatroAdView.setOnAdClick(adImageContainer, new OnBelsatroContentClick().setData(navigationData));
        else
            BelsatroAdView.setOnAdClick(adImageContainer, null);

        // Update Ad view placement
        final String position = adData.getPosition();
        // A null or unknown position falls to the final branch, which hides the close button; top,
        // bottom and over show it.
        if ("top".equals(position)) {
            setLayoutGravity(Gravity.TOP, false);
            closeButton.setVisibility(VISIBLE);
        } else if ("bottom".equals(position)) {
            setLayoutGravity(Gravity.BOTTOM, false);
            closeButton.setVisibility(VISIBLE);
        } else if ("over".equals(position)) {
            setLayoutGravity(Gravity.CENTER, true);
            closeButton.setVisibility(VISIBLE);
        } else {
            // All other options, like embed
            setLayoutGravity(Gravity.CENTER_VERTICAL, false);
            closeButton.setVisibility(GONE);
        }
    }

    /**
     * Defaults are FIT_CENTER, wrap-content size and a transparent background. A non-null style
     * overrides them, so styling from a previous ad does not carry over to the size, scale or
     * background.
     */
    private void applyStyle(BelsatroStyle style) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int backgroundColor = Color.TRANSPARENT;
        BelsatroRectangle padding = null;
        BelsatroRectangle margin = null;

        if (style != null) {
            // An empty crop string keeps FIT_CENTER; any other string is mapped to a scale type by
            // ImageCrop.
            if (!TextUtils.isEmpty(style.getImage_crop()))
                scaleType = ImageCrop.scaleType(style.getImage_crop());

            if (!TextUtils.isEmpty(style.getBackground_color()))
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBackground_color());

            padding = style.getPadding();
            margin = style.getMargin();
            // Style sizes are in dp. A value above zero is converted to pixels, while zero or a
            // negative value means WRAP_CONTENT; for example, height 50 gives dpToPx(50) and
            // height 0 gives WRAP_CONTENT.
            width = style.getWidth() > 0 ? BelsatroUtil.view().dpToPx(style.getWidth()) : ViewGroup.LayoutParams.WRAP_CONTENT;
            height = style.getHeight() > 0 ? BelsatroUtil.view().dpToPx(style.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Set default values
        BelsatroUtil.view(this)
                .applyPadding(padding)
                .applyMargin(margin);

        // Update UI values
        imageView.setScaleType(scaleType);
        setBackgroundColor(backgroundColor);
        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
        // Setting the params back applies the changed width and height.
        imageView.setLayoutParams(imageView.getLayoutParams());
    }

    private void init() {
        // Attaching to this makes the inflated children searchable by the findViewById calls
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_ad_image_view, this, true);
        adImageContainer = findViewById(R.ViewIds.belsatro_ad_image_view_image_container);
        imageView = findViewById(R.ViewIds.belsatro_ad_image_view_image);

        closeButton = findViewById(R.ViewIds.belsatro_ad_image_view_close_button);
        // Closing hides this whole view.
        BelsatroAdView.setOnAdClose(closeButton, (v) -> setVisibility(GONE));
    }

    /**
     * Clears the background, the image and the container click handler. The layout and the close
     * button are left unchanged.
     */
    private void reset() {
        setBackground(null);
        imageView.setImageDrawable(null);
        BelsatroAdView.setOnAdClick(adImageContainer, null);
    }

    /**
     * Gravity is combined with CENTER_HORIZONTAL when the params are FrameLayout params. Width is
     * always MATCH_PARENT, and height is MATCH_PARENT only when fillSpace is true, that is, for
     * the over position.
     */
    private void setLayoutGravity(int gravity, boolean fillSpace) {
        ViewGroup.LayoutParams lp = adImageContainer.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) lp;
            fllp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        }
        if (fillSpace) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
