/*
 * Binds one article image field into a BelsatroImageView. It gets an ImageRequest from the field,
 * then reads the optional style for margin, scale, crop, modifier and background colour. From
 * these it sets the view's modifier, scale type and background before loading the image. It then
 * sets the maximum height and may attach a ContentClickListener that carries the image key.
 */
package app.slides;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.article.ArticleFieldBaseHolder;
import app.auth.ui.ContentClickListener;
import androidx.core.view.ViewCompat;
import belsatro.sdk.core.SdkConfig;
import image.ImageRequest;
import app.view.scale.ScaleTypeParser;
import util.StringUtils;

/**
 * Binds one image field of a slide deck; the item view itself must be a BelsatroImageView, since
 * the constructor casts it.
 */
public final class ImageSlideVH extends ArticleFieldBaseHolder {

    public final BelsatroImageView imageView;

    public ImageSlideVH(@NonNull View v) {
        super(v);
        this.imageView = (BelsatroImageView) v;
        imageView.setPassTouchTrough(false);
    }

    @Override
    public final View getContentView() {
        return imageView;
    }

    @Override
    public final void bindData(ArticleFieldData data) {
        // The request is taken first so that a positive style scale can override its aspectRatio
        // before any height is set from it.
        ImageRequest request = BelsatroUtil.image().getImageChooser(data);
        BelsatroStyle style = data.getStyle();

        // set margins
        BelsatroUtil.view(imageView).applyMargin(style != null ? style.getMargin() : null);

        // setup image
        String imageCrop = null;
        String imageModifier = null;
        // With no style, crop and modifier stay null and later become center_crop and
        // square_modifier, and the background stays transparent.
        @ColorInt int backgroundColor = Color.TRANSPARENT;
        int resourceId = 0;
        double imageScale = 0.0d;
        if (style != null) {
            // Only a positive scale is used; zero or a negative value keeps the chooser's
            // aspectRatio and also skips setImageScale below.
            if (style.getScale() > 0.0d) {
                imageScale = style.getScale();
                request.aspectRatio = imageScale;
            }

            imageModifier = style.getModifier();
            imageCrop = style.getImageCrop();
            // in the case of no background color then its transparent color that gets returned
            if (style.getBgColor() != null) {
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor());
            }
        }

        // For example, a null or "auto" crop becomes center_crop, and with no modifier that gives
        // square_modifier. A crop such as "fit_center" with no modifier leaves the modifier empty,
        // which falls to setImageModifiers(0).
        if (StringUtils.isEmpty(imageCrop) || "auto".equals(imageCrop)) {
            imageCrop = "center_crop";
        }
        if (StringUtils.isEmpty(imageModifier) && "center_crop".equalsIgnoreCase(imageCrop)) {
            imageModifier = "square_modifier";
        }

        // check if must setup view height first
        if (!TextUtils.isEmpty(request.extras.getString("belsatro_lottie_json"))) {
            // This runs after any style scale was copied into request.aspectRatio, so the height
            // follows that scale when it is set.
            BelsatroUtil.view(imageView).setupViewHeight(request.aspectRatio);
        }

        // Only circle_modifier sets resourceId, so only circles get the tinted drawable
        // background; every other case uses the style's radius background.
        if ("circle_modifier".equals(imageModifier)) {
            imageView.setImageModifiers(1);
            resourceId = R.drawable.bg_circle;
        } else if ("square_modifier".equals(imageModifier)) {
            imageView.setImageModifiers(2);
        } else {
            imageView.setImageModifiers(0);
        }

        // apply scale type
        imageView.setScaleType(ScaleTypeParser.parseScaleType(imageCrop));

        if (imageScale > 0.0d) {
            imageView.setImageScale(imageScale);
        }

        if (resourceId != 0) {
            // circle background tinted with the background color
            imageView.setBackgroundResource(resourceId);
            // The tint is the style bgColor, or transparent when the style has none.
            ViewCompat.setBackgroundTintList(imageView, ColorStateList.valueOf(backgroundColor));
        } else {
            BelsatroUtil.view(imageView).applyRadiusBackground(style);
        }

        // load the image into the view
        request.into(imageView);

        // Both branches set the maximum height, so a recycled view never keeps the cap from an
        // earlier bind.
        if (embedded2) {
            imageView.setMaxHeight(SdkConfig.getOptimalMaxContentWidth2() * 2);
        } else {
            imageView.setMaxHeight(Integer.MAX_VALUE);
        }

        // Because hasOnClickListeners is checked, a listener set by an earlier bind stays in place
        // and no new one is made.
        if (!embedded2 && !imageView.hasOnClickListeners() && data.getImage() != null) {
            ContentClickListener clickListener = new ContentClickListener();
            String imageId = data.getImage().getImageKey();
            clickListener.args.putString("intent_image_id", imageId);
            // default content type
            if (TextUtils.equals(clickListener.contentType, null)) {
                clickListener.contentType = "image";
            }
            imageView.setOnClickListener(clickListener);
        }
    }

}
