package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * How a view is drawn: colours are hex strings, sizes are in dp (text sizes in sp), edges are
 * rectangles. Any value may be absent (null or 0), and callers then keep their own default.
 */
public class BelsatroStyle extends RealmObject {

    /**
     * Colour, gradient and image are separate fields, and several may be set at once; callers
     * decide which wins.
     */
    @SerializedName("bg_color")
    @Expose
    private String bgColor;

    @SerializedName("bg_gradient")
    @Expose
    private BelsatroGradient bgGradient;

    @SerializedName("bg_image")
    @Expose
    private BelsatroImageData bgImage;

    @SerializedName("primary_color")
    @Expose
    private String primaryColor;

    @SerializedName("secondary_color")
    @Expose
    private String secondaryColor;

    @SerializedName("text_color")
    @Expose
    private String textColor;

    @SerializedName("icon_tint")
    @Expose
    private String iconTint;

    @SerializedName("font_key")
    @Expose
    private String fontKey;

    /**
     * 0 means unset, so a real size of 0 cannot be expressed.
     */
    @SerializedName("text_size")
    @Expose
    private int textSize;

    @SerializedName("text_style")
    @Expose
    private String textStyle;

    @SerializedName("text_line_height")
    @Expose
    private int textLineHeight;

    /**
     * A float, unlike the other sizes; 0 still means unset.
     */
    @SerializedName("text_letter_spacing")
    @Expose
    private float textLetterSpacing;

    /**
     * 0 means unset, not zero lines.
     */
    @SerializedName("max_lines")
    @Expose
    private int maxLines;

    @SerializedName("gravity")
    @Expose
    private String gravity;

    @SerializedName("modifier")
    @Expose
    private String modifier;

    @SerializedName("image_crop")
    @Expose
    private String imageCrop;

    /**
     * 0 when absent; treat it as unset, not as a scale of zero.
     */
    @SerializedName("scale")
    @Expose
    private double scale;

    /**
     * A missing alpha reads as 0, so absence cannot be told apart from an alpha of 0.
     */
    @SerializedName("alpha")
    @Expose
    private double alpha;

    /**
     * size, width and height are independent; each may be 0, meaning unset.
     */
    @SerializedName("size")
    @Expose
    private int size;

    @SerializedName("width")
    @Expose
    private int width;

    @SerializedName("height")
    @Expose
    private int height;

    @SerializedName("elevation")
    @Expose
    private int elevation;

    /**
     * Edge rectangles are null when absent; no rectangle of zeros is made.
     */
    @SerializedName("margin")
    @Expose
    private BelsatroRectangle margin;

    @SerializedName("padding")
    @Expose
    private BelsatroRectangle padding;

    @SerializedName("corner_radii")
    @Expose
    private BelsatroRectangle cornerRadii;

    /**
     * Names another style; resolving it is left to callers.
     */
    @SerializedName("parent_style")
    @Expose
    private String parentStyle;

    public String getBgColor() {
        return bgColor;
    }

    public BelsatroGradient getBgGradient() {
        return bgGradient;
    }

    public BelsatroImageData getBgImage() {
        return bgImage;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getIconTint() {
        return iconTint;
    }

    public String getFontKey() {
        return fontKey;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public int getTextLineHeight() {
        return textLineHeight;
    }

    public float getTextLetterSpacing() {
        return textLetterSpacing;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public String getGravity() {
        return gravity;
    }

    public String getModifier() {
        return modifier;
    }

    public String getImageCrop() {
        return imageCrop;
    }

    public double getScale() {
        return scale;
    }

    public double getAlpha() {
        return alpha;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getElevation() {
        return elevation;
    }

    public BelsatroRectangle getMargin() {
        return margin;
    }

    public BelsatroRectangle getPadding() {
        return padding;
    }

    public BelsatroRectangle getCornerRadii() {
        return cornerRadii;
    }

    public String getParentStyle() {
        return parentStyle;
    }

    /**
     * Changing a managed style needs a Realm write transaction.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }
}
