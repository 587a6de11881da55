/*
 * Groups navigation entries into one block with an orientation, optional scrolling, highlight
 * colours, a style and optional header and footer articles, all decoded from JSON and kept in
 * Realm. readNavigationBlock turns a Gson JsonObject into a new instance through the shared
 * parser. Its Realm argument is not used, and this method does not store the instance in any
 * realm. The entries live in navList in JSON order, and the getters return the fields as decoded.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data container to bundle blocks of horizontally or vertically
 * aligned set of navigation buttons.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public class BelsatroNavigationBlockData extends RealmObject {

    // Kept as the raw string from JSON and not checked here, so callers decide what each value
    // means.
    @Expose
    @SerializedName("orientation")
    private String orientation;

    // Colour values stay as the raw JSON strings and are null when their key is missing.
    @Expose
    @SerializedName("start_highlight_color")
    private String startHighlightColor;

    @Expose
    @SerializedName("end_highlight_color")
    private String endHighlightColor;

    // False when the JSON omits is_scroll, because the empty constructor sets nothing.
    @Expose
    @SerializedName("is_scroll")
    private boolean isScroll;

    @Expose
    @SerializedName("header")
    private BelsatroArticleData header;

    @Expose
    @SerializedName("footer")
    private BelsatroArticleData footer;

    @Expose
    @SerializedName("style")
    private BelsatroStyle style;

    /**
     * List of navigation data.
     */
    @Expose
    @SerializedName("nav_list")
    private RealmList<BelsatroNavigationData> navList;

    // Empty constructor needed by Realm and Gson, and every field starts at its default.
    public BelsatroNavigationBlockData() {
    }

    public static BelsatroNavigationBlockData readNavigationBlock(Realm realm, JsonObject element) {
        BelsatroNavigationBlockData belsatroNavigationBlockData = BelsatroRealm.getGsonParser().fromJson(element, BelsatroNavigationBlockData.class);
        return belsatroNavigationBlockData;
    }


    public String getEndHighlightColor() {
        return endHighlightColor;
    }

    public BelsatroArticleData getFooter() {
        return footer;
    }

    public BelsatroArticleData getHeader() {
        return header;
    }

    public RealmList<BelsatroNavigationData> getNavList() {
        return navList;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getStartHighlightColor() {
        return startHighlightColor;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void setEndHighlightColor(String endHighlightColor) {
        this.endHighlightColor = endHighlightColor;
    }

    public void setFooter(BelsatroArticleData footer) {
        this.footer = footer;
    }

    public void setHeader(BelsatroArticleData header) {
        this.header = header;
    }

    public void setNavList(RealmList<BelsatroNavigationData> navList) {
        this.navList = navList;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public void setStartHighlightColor(String startHighlightColor) {
        this.startHighlightColor = startHighlightColor;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }
}
