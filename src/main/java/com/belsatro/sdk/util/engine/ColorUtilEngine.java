/*
 * Color helpers for the SDK: arithmetic on packed ARGB ints (alpha, darken, lighten, brightness
 * test), conversion between ints and hex strings, color lookups from resources or the theme
 * through the SDK-wide context from BelsatroSdk, and tinting of progress and swipe-refresh
 * indicators. getContrastColor builds on isDarkColor, and the one-argument hexToColor delegates to
 * the two-argument one with black as the default. The class has no fields, so calls do not depend
 * on one another.
 */
package com.belsatro.sdk.util.engine;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;

import belsatro.sdk.core.BelsatroSdk;

import androidx.core.content.ContextCompat;

public class ColorUtilEngine {

    @ColorInt
    public int adjustAlpha(@ColorInt int color, float factor) {
        // The factor maps 0..1 onto 0..255 with rounding, e.g. 0.5 gives round(127.5) = 128; the
        // RGB channels are kept as they are.
        int alpha = Math.round(factor * 255);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    @NonNull
    public String colorToHex(@ColorInt int color) {
        // %08X prints all 32 bits as uppercase AARRGGBB with leading zeros, e.g. opaque red
        // 0xFFFF0000 gives "#FFFF0000" and fully transparent 0 gives "#00000000".
        return String.format("#%08X", color);
    }

    @ColorInt
    public int getColorFromResource(@ColorRes int colorRes) {
        // Resolves through the SDK-wide context from BelsatroSdk, not through the context of any
        // view.
        return BelsatroSdk.getContext().getResources().getColor(colorRes);
    }

    /**
     * @param color input color
     * @return returns black color if input color is bright and white color if input color is dark
     */
    @ColorInt
    public int getContrastColor(@ColorInt int color) {
        return isDarkColor(color) ? Color.WHITE : Color.BLACK;
    }


    @ColorInt
    public int getDarkerColor(@ColorInt int color, float factor) {
        // Alpha is kept and each channel is scaled by the factor and truncated, e.g. red 200 with
        // factor 0.8 gives 160; Math.max only clamps results that would go below zero.
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a,
                Math.max((int) (r * factor), 0),
                Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    @ColorInt
    public int getLighterColor(@ColorInt int colorInt, float percent) {
        int r = Color.red(colorInt);
        int g = Color.green(colorInt);
        int b = Color.blue(colorInt);
        // Each channel moves toward 255 by the given fraction, e.g. red 100 with 0.5 gives 100 +
        // 155 * 0.5 = 177.5, truncated to 177; Color.rgb then makes the result fully opaque
        // whatever the input alpha was.
        r = (int) (r + (255 - r) * percent);
        g = (int) (g + (255 - g) * percent);
        b = (int) (b + (255 - b) * percent);
        r = Math.min(r, 255);
        g = Math.min(g, 255);
        b = Math.min(b, 255);
        return Color.rgb(r, g, b);
    }

    @ColorInt
    public int getThemeColor(@AttrRes int attrRes) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = BelsatroSdk.getContext().getTheme();
        // With resolveRefs set to true, references are followed to the final value; the boolean
        // result is not checked, so an unresolved attribute returns the untouched TypedValue data,
        // which is 0.
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue.data;
    }

    @ColorInt
    public int hexToColor(@Nullable String hex) {
        // A null or empty hex gives black.
        return hexToColor(hex, Color.BLACK);
    }

    @ColorInt
    public int hexToColor(@Nullable String hex, @Nullable @ColorInt Integer defaultColor) {
        if (TextUtils.isEmpty(hex)) {
            // Null or empty input returns the default, or black when the default is also null; any
            // other string goes to Color.parseColor, which throws IllegalArgumentException for
            // formats it does not know.
            return defaultColor != null ? defaultColor : Color.BLACK;
        }
        return Color.parseColor(hex);
    }

    public boolean isBackgroundTransparent(@NonNull View view) {
        Drawable background = view.getBackground();
        // A ColorDrawable counts as transparent only when its alpha is 0; a missing background
        // counts as transparent, and any other drawable type counts as not transparent.
        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            return Color.alpha(color) == 0;
        }
        return background == null;
    }

    /**
     * @param color input color
     * @return true if input color is dark
     */
    public boolean isDarkColor(@ColorInt int color) {
        // 0 (transparent black) and white are treated as light up front; otherwise brightness is
        // the 299/587/114 per-thousand weighted sum of the channels, e.g. pure red gives 255 *
        // 0.299 = 76.2, which is at most 180 and so dark, while alpha is ignored.
        if (color == 0 || color == Color.WHITE) {
            return false;
        }
        int lightColorThreshold = 180;
        return (Color.red(color) * 299.0 + Color.green(color) * 587.0 + Color.blue(color) * 114.0) / 1000.0 <= lightColorThreshold;
    }

    public void setupSpinnerColor(@Nullable ProgressBar progressBar, @ColorInt int color) {
        if (progressBar == null) {
            return;
        }
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable == null) {
            return;
        }
        // mutate gives this bar its own drawable state, so the filter does not spread to other
        // bars that share the same drawable; SRC_IN keeps the shape and replaces its color.
        drawable = drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void setupSpinnerColorResource(@Nullable ProgressBar progressBar, @ColorRes int colorRes) {
        if (progressBar == null) {
            return;
        }
        // The color comes from the bar's own context through ContextCompat, so that context's
        // theme applies rather than the SDK context.
        int color = ContextCompat.getColor(progressBar.getContext(), colorRes);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setupSwipeColors(@NonNull SwipeRefreshLayout refreshLayout) {
        // The refresh indicator cycles through these two color resources in the order given.
        refreshLayout.setColorSchemeResources(
                R.color.cs_swipe_progress_1,
                R.color.cs_swipe_progress_5
        );
    }

}
