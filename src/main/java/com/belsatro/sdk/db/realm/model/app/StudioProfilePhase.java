package com.belsatro.sdk.db.realm.model.app;

import json.GsonDecoder;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.x_2;

import io.realm.Realm;
import io.realm.RealmObject;

import annotations.JsonExposed;
import annotations.JsonKey;

import util.StringUtils;

public class StudioProfilePhase extends RealmObject {

    /**
     * Missing from the JSON leaves this at the Java default of false.
     */
    @JsonKey("is_profile_enabled")
    @JsonExposed
    private boolean isProfileEnabled;

    @JsonKey("title")
    @JsonExposed
    private String title;

    @JsonKey("description")
    @JsonExposed
    private String description;

    @JsonKey("article")
    @JsonExposed
    private BelsatroArticleData article;

    @JsonKey("style")
    @JsonExposed
    private BelsatroStyle style;

    @JsonKey("bottom_text")
    @JsonExposed
    private String bottomText;

    @JsonKey("powered_by_belsatro_link")
    @JsonExposed
    private String poweredByBelsatroLink;

    /**
     * Builds a detached instance from the profile phase JSON. The realm argument is never read, so
     * nothing is written to the database here.
     */
    public static StudioProfilePhase readProfilePhase(Realm realm, x_2 profilePhase) {
        return (StudioProfilePhase) GsonDecoder.decode(profilePhase, StudioProfilePhase.class);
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
     * True when the link is non-null and non-empty. Title, description and bottom text get no such
     * check and may be null.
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
