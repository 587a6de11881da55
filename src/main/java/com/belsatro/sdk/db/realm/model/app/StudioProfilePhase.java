/*
 * Holds the settings for a studio profile phase as a Realm object that Gson fills from JSON keys
 * such as is_profile_enabled, title, description, article and style. readProfilePhase is the way
 * in from JSON, and the rest are plain accessors apart from isPoweredByBelsatro, which is worked
 * out from the stored link.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.StringUtils;

public class StudioProfilePhase extends RealmObject {

    /**
     * Primitive boolean, so it reads as false when the JSON omits is_profile_enabled, since Gson
     * then keeps the field's default.
     */
    @SerializedName("is_profile_enabled")
    @Expose
    private boolean isProfileEnabled;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("article")
    @Expose
    private BelsatroArticleData article;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("bottom_text")
    @Expose
    private String bottomText;

    @SerializedName("powered_by_belsatro_link")
    @Expose
    private String poweredByBelsatroLink;

    /**
     * Parses purely through BelsatroRealm's shared Gson parser; nothing is read from or written to
     * the realm passed in, so the result is an unmanaged object until something stores it.
     */
    public static StudioProfilePhase readProfilePhase(Realm realm, JsonObject profilePhase) {
        return BelsatroRealm.getGsonParser().fromJson(profilePhase, StudioProfilePhase.class);
    }

    public String getDescription() {
        return description;
    }

    public BelsatroArticleData getArticle() {
        return article;
    }

    public boolean isProfileEnabled() {
        return isProfileEnabled;
    }

    public String getTitle() {
        return title;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getPoweredByBelsatroLink() {
        return poweredByBelsatroLink;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    /**
     * Not stored: it is recomputed from poweredByBelsatroLink on each call and is true only when
     * StringUtils.isEmpty rejects the link, so changing the link through setPoweredByBelsatroLink
     * changes this result too.
     */
    public boolean isPoweredByBelsatro() {
        return !StringUtils.isEmpty(poweredByBelsatroLink);
    }

    public void setArticle(BelsatroArticleData article) {
        this.article = article;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPoweredByBelsatroLink(String poweredByBelsatroLink) {
        this.poweredByBelsatroLink = poweredByBelsatroLink;
    }

    public void setProfileEnabled(boolean profileEnabled) {
        isProfileEnabled = profileEnabled;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
