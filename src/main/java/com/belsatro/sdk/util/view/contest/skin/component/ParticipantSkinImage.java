/*
 * Loads a participant's image into a modifiable image view and applies a style-driven scale type,
 * shape modifier and icon tint. onUpdate records whether the participant's image is an icon and
 * hands the view to the participant's image chooser. onUpdateStyle uses the icon flag left by the
 * most recent onUpdate to decide on tinting, so the order of the two calls changes the tint
 * result.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.text.TextUtils;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class ParticipantSkinImage implements SkinComponent {

    private BelsatroModifiableImageView imageView;

    /**
     * Kept between calls and changed only when the participant has image data. A participant
     * without an image therefore keeps the previous value.
     */
    private boolean isIcon = false;
    private ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * 0 means no default shape. The class uses 1 for circle and 2 for square.
     */
    private int defaultImageModifier = 0;

    public ParticipantSkinImage(BelsatroModifiableImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        BelsatroImageData image = participant.getImage();

        if (image != null) {
            isIcon = image.is_icon();
        }

        participant.getImageChooser().to(imageView);
        // Tags the view with the image id of the participant it now shows.
        imageView.setTag(participant.getImage_id());
    }


    @Override
    public void onUpdateStyle(BelsatroStyle style) {

        // The default scale type is used unless the style names a non-empty crop.
        ImageView.ScaleType scaleType = defaultScaleType;
        if (style != null) {
            String image_crop = style.getImage_crop();
            if (!TextUtils.isEmpty(image_crop)) {
                scaleType = BelsatroUtil.image().getScaleType(image_crop);
            }
        }

        imageView.setScaleType(scaleType);

        String imageStyle = null;
        if (style != null) {
            imageStyle = style.getImage_style();
        }

        // With no default modifier, no image style and a center-crop scale, square is chosen. E.g.
        // a null style with default settings yields modifier 2.
        if (defaultImageModifier == 0 && TextUtils.isEmpty(imageStyle) &&
                ImageView.ScaleType.CENTER_CROP.equals(scaleType)) {
            imageStyle = "square_modifier";
        }

        // Image modifiers: 1 = circle, 2 = square
        if ("circle_modifier".equals(imageStyle)) {
            imageView.setImageModifiers(1);
        } else if ("square_modifier".equals(imageStyle)) {
            imageView.setImageModifiers(2);
        } else {
            // Unknown or empty image styles fall back to the configured default modifier.
            imageView.setImageModifiers(defaultImageModifier);
        }

        String iconTint = null;
        if (style != null) {
            iconTint = style.getIcon_tint();
        }

        // Tint applies only to icon images with a non-empty tint. Otherwise any earlier color
        // filter is cleared, so a reused view does not keep an old tint.
        if (isIcon && !TextUtils.isEmpty(iconTint)) {
            imageView.setColorFilter(BelsatroUtil.color().hexToColor(iconTint));
        } else {
            imageView.setColorFilter(null);
        }
    }

    /**
     * Returns this so the setter can be chained while the component is built.
     */
    public ParticipantSkinImage setDefaultImageModifier(int defaultImageModifier) {
        this.defaultImageModifier = defaultImageModifier;
        return this;
    }

    public ParticipantSkinImage setDefaultScaleType(ImageView.ScaleType defaultScaleType) {
        this.defaultScaleType = defaultScaleType;
        return this;
    }
}
