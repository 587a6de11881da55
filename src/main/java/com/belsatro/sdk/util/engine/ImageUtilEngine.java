/*
 * A fluent wrapper around an ImageView held by ViewUtilEngine, mainly for changing the icon tint.
 * The tint last applied is kept in a view tag, so a later call can animate from it to the new
 * color with ArgbEvaluator; every call does nothing when the wrapped view is null. getScaleType
 * only delegates to ScaleTypeParser.
 */
package com.belsatro.sdk.util.engine;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;

import app.view.scale.ScaleTypeParser;

public class ImageUtilEngine extends ViewUtilEngine<ImageView> {

    public ImageUtilEngine(@Nullable ImageView imageView) {
        super(imageView);
    }

    public ImageUtilEngine changeIconTint(@Nullable @ColorInt Integer color) {
        // Animation is on by default.
        return changeIconTint(true, color);
    }

    /**
     * Previous tint is read from the view tag so the change can be animated.
     */
    public ImageUtilEngine changeIconTint(boolean animate, @Nullable @ColorInt Integer color) {
        ImageView imageView = getView();
        if (imageView == null) {
            return this;
        }
        // The tag holds whatever the three-argument overload stored last; it is null on the first
        // call, which turns into an immediate set without animation.
        Integer prevColor = (Integer) imageView.getTag(R.id.concs_tag_icon_tint);
        return changeIconTint(animate, color, prevColor);
    }

    public ImageUtilEngine changeIconTint(boolean animate, @Nullable @ColorInt Integer color, @Nullable @ColorInt Integer prevColor) {
        ImageView imageView = getView();
        if (imageView == null) {
            return this;
        }
        // The tag is written before any branch, so a cleared tint (null) is recorded too and the
        // next call will not animate from a stale color.
        imageView.setTag(R.id.concs_tag_icon_tint, color);
        if (color == null) {
            imageView.setColorFilter(null);
            return this;
        }

        // Animation needs both the flag and a known previous color; otherwise the filter is set at
        // once.
        if (!animate || prevColor == null) {
            imageView.setColorFilter(color);
            return this;
        }

        // Same color as before: the filter already in place is left as it is.
        if (prevColor.equals(color)) {
            return this;
        }

        // Animates the view's colorFilter property from the previous color to the new one over 300
        // ms, easing in and out.
        ObjectAnimator val = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofObject("colorFilter", new ArgbEvaluator(), prevColor, color)
        );
        val.setDuration(300);
        val.setInterpolator(new AccelerateDecelerateInterpolator());
        val.start();
        return this;
    }

    public ImageView.ScaleType getScaleType(@Nullable String scaleTypeId) {
        return ScaleTypeParser.parseScaleType(scaleTypeId);
    }

}
