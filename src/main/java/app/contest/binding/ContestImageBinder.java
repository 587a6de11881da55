/*
 * Binds a participant's image into a modifiable image view and styles it. bind loads the image and
 * records whether it has alpha, and applyStyle sets the scale type, a shape modifier and an
 * optional tint. applyStyle reads hasAlpha, so bind must run first for the tint to match the
 * current participant.
 */
package app.contest.binding;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import android.graphics.Color;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;


import util.StringUtils;

public final class ContestImageBinder implements ParticipantBinder {

    public final BelsatroModifiableImageView imageView;

    /**
     * Keeps its previous value when a participant has no image.
     */
    public boolean hasAlpha = false;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Shape modifier used when the style names none; 0 also lets a center-crop image default to
     * the square modifier.
     */
    public int modifierType = 0;

    public ContestImageBinder(BelsatroModifiableImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        // Save alpha from the participant's image.
        BelsatroImageData image = participant.getImage();
        if (image != null) {
            hasAlpha = image.hasAlpha();
        }

        BelsatroUtil.image().getImageChooser(participant)
                .into(imageView);

        // Tag the view with the image key
        imageView.setTag(participant.getImageKey());
    }

    @Override
    public void applyStyle(StyleUtilEngine styleUtil) {
        ImageView.ScaleType imageCrop = styleUtil.getImageCrop(scaleType);
        imageView.setScaleType(imageCrop);

        String modifier = styleUtil.getModifier(null);
        // Example: modifierType 0, no style modifier and CENTER_CROP give modifiers 2, while
        // FIT_CENTER leaves them at 0.
        if(modifierType == 0
                && StringUtils.isEmpty(modifier)) {
            if(ImageView.ScaleType.CENTER_CROP.equals(imageCrop)) {
                modifier = "square_modifier";
            }
        }

        if("circle_modifier".equals(modifier)) {
            imageView.setImageModifiers(1);
        } else if("square_modifier".equals(modifier)) {
            imageView.setImageModifiers(2);
        } else {
            imageView.setImageModifiers(modifierType);
        }
        int iconTint = styleUtil.getIconTint(Color.TRANSPARENT);
        // Tint applies only to an image with alpha and a non-transparent tint; otherwise the
        // filter is cleared so an earlier tint does not remain.
        if (hasAlpha && iconTint != Color.TRANSPARENT) {
            imageView.setColorFilter(iconTint);
        } else {
            imageView.setColorFilter(null);
        }
    }
}
