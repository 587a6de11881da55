/*
 * Describes one venue of a convention, which Gson reads from JSON and Realm stores as an entry in
 * the venues list of BelsatroConventionData. Besides its text it carries a display style,
 * navigation data and an article key. Its image is exposed through ImageIdentifierInterface, like
 * the other image holders in this package.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class BelsatroVenueData extends RealmObject implements ImageIdentifierInterface {

    /**
     * Input may use "id" or "venue_id", and output writes "id". It is not a Realm primary key, so
     * the database does not reject duplicate ids.
     */
    @Expose
    @SerializedName(value = "id", alternate = "venue_id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("style")
    private BelsatroStyle style;

    @Expose
    @SerializedName("image")
    private BelsatroImageData image;

    @Expose
    @SerializedName("navigation")
    private BelsatroNavigationData navigation;

    @Expose
    @SerializedName("article_key")
    private String articleKey;

    /**
     * Realm needs this public no-argument constructor, and every field starts null.
     */
    public BelsatroVenueData() {

    }

    public String getArticleKey() {
        return articleKey;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    /**
     * Reads the image through getImage, returning null when no image is set and otherwise the
     * image's own getImageKey.
     */
    @Override
    public String getImageKey() {
        return (getImage() != null) ? getImage().getImageKey() : null;
    }

    public BelsatroNavigationData getNavigation() {
        return navigation;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleKey(String articleKey) {
        this.articleKey = articleKey;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    public void setNavigation(BelsatroNavigationData navigation) {
        this.navigation = navigation;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
