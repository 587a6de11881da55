/*
 * Resolves display attributes from one base style layered over an ordered list of keyed parent
 * styles. For text, primary and secondary colour, the parents are searched in order for a colour
 * that differs from the caller's default. The base style's hex is then parsed with that result as
 * the fallback. For background, icon tint, modifier, text size, corner radii, font key, margin and
 * padding, the base style is checked first, then the parents in order, then the default. The
 * static resolve methods apply the single-style lookup to any one style.
 */
package com.belsatro.sdk.util.engine;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import java.util.function.Function;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleUtilEngine {

    /**
     * Search order of parent keys, kept apart from the map below. Only keys added with a non-null
     * style enter this list, and handleParentStyles walks only this list, so a key present only in
     * the map is never searched.
     */
    private final List<String> styleOrderList = new ArrayList<>();
    private final Map<String, BelsatroStyle> parentStyles = new HashMap<>();

    private BelsatroStyle baseStyle;

    public StyleUtilEngine() {
    }

    public StyleUtilEngine(BelsatroStyle baseStyle) {
        this.baseStyle = baseStyle;
    }

    /**
     * Appends the key only when the style is non-null and the key is new, so re-adding an existing
     * key keeps its old position but replaces its style. Passing null stores null for the key, and
     * the lookups then skip that key.
     */
    public StyleUtilEngine addParentStyle(String parentKey, BelsatroStyle parentStyle) {
        if (parentStyle != null && !styleOrderList.contains(parentKey))
            styleOrderList.add(parentKey);

        parentStyles.put(parentKey, parentStyle);
        return this;
    }

    /**
     * Moves the key to indexOrder, for example [a, b] with ("b", 0) becomes [a] then [b, a].
     * List.add throws IndexOutOfBoundsException when indexOrder is larger than the list size after
     * the removal.
     */
    public StyleUtilEngine addParentStyle(int indexOrder, String parentKey, BelsatroStyle parentStyle) {
        if (parentStyle != null) {
            // Lets make sure we add styles in to correct order.
            styleOrderList.remove(parentKey);
            styleOrderList.add(indexOrder, parentKey);
        }

        parentStyles.put(parentKey, parentStyle);
        return this;
    }

    /**
     * Only the map is cleared, so old keys stay in styleOrderList and yield null styles until they
     * are re-added; re-adding through the two-argument overload keeps their earlier position.
     */
    public void clearParentStyles() {
        parentStyles.clear();
    }

    public void setStyle(BelsatroStyle baseStyle) {
        this.baseStyle = baseStyle;
    }

    /**
     * Returns the first non-null result of styleAction over the keys in list order, or null when
     * every parent gives null or none is registered.
     */
    private <Result> Result handleParentStyles(Function<BelsatroStyle, Result> styleAction) {
        for (String key : styleOrderList) {
            BelsatroStyle parentStyle = parentStyles.get(key);
            Result lookupResult = styleAction.apply(parentStyle);
            if (lookupResult != null) return lookupResult;
        }

        return null;
    }

    // ------------------------------------------
    //      TEXT COLOR
    // ------------------------------------------

    @Nullable
    private static Integer textColorOf(int defaultTextColor, BelsatroStyle style) {
        // A parent's colour counts as set only when it parses to something other than the default.
        // For example, with a black default, a parent whose colour parses to black gives null, so
        // a later parent with red wins.
        if (style != null) {
            int color = BelsatroUtil.color().hexToColor(style.getTextColor(), defaultTextColor);
            if (color != defaultTextColor)
                return color;
        }

        return null;
    }

    @Nullable
    public static Integer resolveTextColor(int defaultTextColor, BelsatroStyle style) {
        return textColorOf(defaultTextColor, style);
    }

    public int getTextColor(int defaultTextColor) {
        // The parent result, or the default when no parent differs, becomes the fallback for
        // parsing the base style's hex, so a base colour that parses overrides every parent.
        Integer color = handleParentStyles(style -> textColorOf(defaultTextColor, style));

        color = color != null ? color : defaultTextColor;
        return baseStyle != null ? BelsatroUtil.color().hexToColor(baseStyle.getTextColor(), color)
                : color;
    }

    // ------------------------------------------
    //      PRIMARY COLOR
    // ------------------------------------------

    @Nullable
    private static Integer primaryColorOf(int defaultTextColor, BelsatroStyle style) {
        if (style != null) {
            int color = BelsatroUtil.color().hexToColor(style.getPrimaryColor(), defaultTextColor);
            if (color != defaultTextColor)
                return color;
        }

        return null;
    }

    @Nullable
    public static Integer resolvePrimaryColor(int defaultTextColor, BelsatroStyle style) {
        return primaryColorOf(defaultTextColor, style);
    }

    public int getPrimaryColor(int defaultTextColor) {
        // Same layering as getTextColor, using the primary colour field and the same
        // default-equality test for parents.
        Integer color = handleParentStyles(style -> primaryColorOf(defaultTextColor, style));

        color = color != null ? color : defaultTextColor;
        return baseStyle != null ? BelsatroUtil.color().hexToColor(baseStyle.getPrimaryColor(),
                color) : color;
    }

    // ------------------------------------------
    //      SECONDARY COLOR
    // ------------------------------------------

    @Nullable
    private static Integer secondaryColorOf(int defaultTextColor, BelsatroStyle style) {
        if (style != null) {
            int color = BelsatroUtil.color().hexToColor(style.getSecondaryColor(),
                    defaultTextColor);
            if (color != defaultTextColor)
                return color;
        }

        return null;
    }

    @Nullable
    public static Integer resolveSecondaryColor(int defaultTextColor, BelsatroStyle style) {
        return secondaryColorOf(defaultTextColor, style);
    }

    public int getSecondaryColor(int defaultTextColor) {
        // Same layering as getTextColor, using the secondary colour field.
        Integer color = handleParentStyles(style -> secondaryColorOf(defaultTextColor, style));
        color = color != null ? color : defaultTextColor;
        return baseStyle != null ? BelsatroUtil.color().hexToColor(baseStyle.getSecondaryColor(),
                color) : color;

    }

    // ------------------------------------------
    //      BACKGROUND COLOR
    // ------------------------------------------

    @Nullable
    private static String backgroundColorOf(BelsatroStyle style) {
        return style != null ? style.getBgColor() : null;
    }

    @Nullable
    public static String resolveBackgroundColor(BelsatroStyle style) {
        return backgroundColorOf(style);
    }

    public int getBackgroundColor(int defaultBackgroundColor) {
        // Unlike the colour getters, the base is tried first and any non-null string, even an
        // empty one, stops the search and goes to hexToColor without a fallback.
        String bgColor = baseStyle != null ? backgroundColorOf(baseStyle) : null;
        if (bgColor == null)
            bgColor = handleParentStyles(StyleUtilEngine::backgroundColorOf);
        return bgColor != null ? BelsatroUtil.color().hexToColor(bgColor) :
                defaultBackgroundColor;
    }

    // ------------------------------------------
    //      ICON TINT COLOR
    // ------------------------------------------

    @Nullable
    private static String iconTintOf(BelsatroStyle style) {
        return style != null ? style.getIconTint() : null;
    }

    @Nullable
    public static String resolveIconTint(BelsatroStyle style) {
        return iconTintOf(style);
    }

    public int getIconTint(int defaultIconTint) {
        // Same order as getBackgroundColor: base tint first, then the first non-null parent tint,
        // then defaultIconTint.
        String iconTintText = baseStyle != null ? iconTintOf(baseStyle) : null;
        if (iconTintText == null)
            iconTintText = handleParentStyles(StyleUtilEngine::iconTintOf);
        return iconTintText != null ? BelsatroUtil.color().hexToColor(iconTintText) :
                defaultIconTint;
    }

    // ------------------------------------------
    //      MODIFIER
    // ------------------------------------------
    
    private static String modifierOf(BelsatroStyle style) {
        return style != null ? style.getModifier() : null;
    }

    public static String resolveModifier(BelsatroStyle style) {
        return modifierOf(style);
    }

    public String getModifier(@Nullable String defaultModifier) {
        // The base modifier is skipped when empty, but modifierOf returns any non-null parent
        // value. An empty parent modifier therefore ends the search and is returned instead of
        // defaultModifier.
        String modifier = baseStyle != null ? baseStyle.getModifier() : null;
        if (StringUtils.isEmpty(modifier))
            modifier = handleParentStyles(StyleUtilEngine::modifierOf);
        return modifier != null ? modifier : defaultModifier;
    }

    // ------------------------------------------
    //      TEXT SIZE
    // ------------------------------------------

    private boolean isTextSizeOk(Integer textSize) {
        // Sizes of 0 or 1 are treated as unset.
        return textSize != null && textSize > 1;
    }

    @Nullable
    private Integer textSizeOf(BelsatroStyle style) {
        if (style != null) {
            final int styleTextSize = style.getTextSize();
            return isTextSizeOk(styleTextSize) ? styleTextSize : null;
        } else {
            return null;
        }
    }

    @Nullable
    public static Integer resolveTextSize(StyleUtilEngine alternativeStyle, BelsatroStyle style) {
        // Uses the instance only to reach textSizeOf, which reads no engine state, so any engine
        // gives the same result.
        return alternativeStyle.textSizeOf(style);
    }

    /**
     * A base size is used only if above 1. Otherwise the first parent above 1 is used, otherwise
     * defaultTextSize.
     */
    public int getTextSize(int defaultTextSize) {
        Integer textSize = baseStyle != null ? textSizeOf(baseStyle) : null;

        if (!isTextSizeOk(textSize))
            textSize = handleParentStyles(this::textSizeOf);

        return textSize != null && textSize > 0 ? textSize : defaultTextSize;
    }

    // ------------------------------------------
    //      CORNER RADII
    // ------------------------------------------

    @Nullable
    private static BelsatroRectangle cornerRadiiOf(BelsatroStyle style) {
        return style != null ? style.getCornerRadii() : null;
    }

    @Nullable
    public static BelsatroRectangle resolveCornerRadii(BelsatroStyle style) {
        return cornerRadiiOf(style);
    }

    /**
     * Returns null when neither the base nor any parent defines radii, so callers must handle
     * null.
     */
    public BelsatroRectangle getCornerRadii() {
        BelsatroRectangle cornerRadii = baseStyle != null ? baseStyle.getCornerRadii() : null;
        if (cornerRadii == null)
            cornerRadii = handleParentStyles(StyleUtilEngine::cornerRadiiOf);
        return cornerRadii;
    }

    // ------------------------------------------
    //      FONT KEY
    // ------------------------------------------

    @Nullable
    private static String fontKeyOf(BelsatroStyle style) {
        if (style != null) {
            String fontKey = style.getFontKey();
            return !StringUtils.isEmpty(fontKey) ? fontKey : null;
        } else {
            return null;
        }
    }

    @Nullable
    public static String resolveFontKey(BelsatroStyle style) {
        return fontKeyOf(style);
    }

    /**
     * An empty font key is treated as unset at every level, so only a non-empty key from the base,
     * then the parents, replaces defaultFontKey.
     */
    public String getFontKey(@Nullable String defaultFontKey) {
        String fontKey = baseStyle != null ? baseStyle.getFontKey() : null;

        if (StringUtils.isEmpty(fontKey))
            fontKey = handleParentStyles(StyleUtilEngine::fontKeyOf);

        return !StringUtils.isEmpty(fontKey) ? fontKey : defaultFontKey;
    }

    // ------------------------------------------
    //      MARGIN
    // ------------------------------------------

    @Nullable
    private static BelsatroRectangle marginOf(BelsatroStyle style) {
        return style != null ? style.getMargin() : null;
    }

    @Nullable
    public static BelsatroRectangle resolveMargin(BelsatroStyle style) {
        return marginOf(style);
    }

    public BelsatroRectangle getMargin() {
        // Base margin first, then the first parent with a non-null margin; may return null.
        BelsatroRectangle margin = baseStyle != null ? baseStyle.getMargin() : null;
        if (margin == null)
            margin = handleParentStyles(StyleUtilEngine::marginOf);
        return margin;
    }

    // ------------------------------------------
    //      PADDING
    // ------------------------------------------

    @Nullable
    private static BelsatroRectangle paddingOf(BelsatroStyle style) {
        return style != null ? style.getPadding() : null;
    }

    @Nullable
    public static BelsatroRectangle resolvePadding(BelsatroStyle style) {
        return paddingOf(style);
    }

    public BelsatroRectangle getPadding() {
        // Base padding first, then the first parent with a non-null padding; may return null.
        BelsatroRectangle padding = baseStyle != null ? baseStyle.getPadding() : null;
        if (padding == null)
            padding = handleParentStyles(StyleUtilEngine::paddingOf);
        return padding;
    }

    /**
     * Only the base style is consulted; parent styles are ignored. An empty or missing crop string
     * returns backupScaleType.
     */
    public ImageView.ScaleType getImageCrop(ImageView.ScaleType backupScaleType) {
        if (baseStyle == null)
            return backupScaleType;

        String scaleType = baseStyle.getImageCrop();
        return !TextUtils.isEmpty(scaleType) ?
                BelsatroUtil.image().getScaleType(scaleType) : backupScaleType;
    }
}
