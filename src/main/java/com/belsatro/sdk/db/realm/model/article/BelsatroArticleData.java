/*
 * Stores one article as a Realm object keyed by key and filled from JSON through the Gson setup
 * shared in BelsatroRealm. The static read and readSingleArticle methods turn a JsonReader or
 * JsonObject into an unmanaged instance, while getArticle fetches an already stored one from a
 * Realm by key. An article holds two lists of ArticleFieldData nodes, thumbnail and content, each
 * with its own style, plus navigation, share, image and custom data. Besides the created and
 * updated dates from the JSON, it keeps internalUpdateTime for DataUpdateInterface, stamped with
 * the current time whenever the constructor runs.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroShareSettings;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class BelsatroArticleData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    private static final String TAG = "ArticleData";

    /**
     * Primary key, so Realm holds at most one stored article per key value; getArticle queries on
     * this field by its name "key".
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("sup_key")
    @Expose
    private String supKey;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("created")
    @Expose
    private Date created;

    @SerializedName("updated")
    @Expose
    private Date updated;

    /**
     * Two separate lists of the same node class: thumbnail pairs with thumbnailStyle and content
     * with style, and neither list is derived from the other.
     */
    @SerializedName("thumbnail")
    @Expose
    private RealmList<ArticleFieldData> thumbnail;

    @SerializedName("thumbnail_style")
    @Expose
    private BelsatroStyle thumbnailStyle;

    @SerializedName("content")
    @Expose
    private RealmList<ArticleFieldData> content;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("navigation")
    @Expose
    private BelsatroNavigationData navigation;

    @SerializedName("share")
    @Expose
    private BelsatroShareSettings share;

    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    @SerializedName("custom_data")
    @Expose
    private BelsatroCustomData customData;

    /**
     * Runs for every instance built through this constructor and stamps internalUpdateTime with
     * the current time from BelsatroUtil, so a new article starts out carrying its creation time.
     */
    public BelsatroArticleData() {
        super();
        setInternalUpdateTime(BelsatroUtil.time().getDateNow());
    }

    /**
     * Queries the given realm on the key field and returns the first match, the only one the
     * primary key allows; findFirst gives null when no article has that key, so callers must
     * handle a missing article.
     */
    public static BelsatroArticleData getArticle(Realm realm, String key) {
        return realm.where(BelsatroArticleData.class).equalTo("key", key).findFirst();
    }

    /**
     * The JsonReader overloads parse through the shared builder from BelsatroRealm. The JsonObject
     * overloads go through getGsonParser(). All four return detached objects.
     */
    public static BelsatroArticleData read(JsonReader articleInput) {
        // Calls create() on the builder each time, so every JsonReader parse builds its own Gson
        // instance from the shared settings.
        return BelsatroRealm.getGsonParserBuilder().create().fromJson(articleInput, BelsatroArticleData.class);
    }

    public static BelsatroArticleData read(JsonObject articleInput) {
        return BelsatroRealm.getGsonParser().fromJson(articleInput, BelsatroArticleData.class);
    }

    /**
     * The realm argument is unused, so this behaves just like read(JsonObject).
     */
    public static BelsatroArticleData readSingleArticle(Realm realm, JsonObject articleInput) {
        return BelsatroRealm.getGsonParser().fromJson(articleInput, BelsatroArticleData.class);
    }

    /**
     * The realm argument is unused, so this behaves just like read(JsonReader).
     */
    public static BelsatroArticleData readSingleArticle(Realm realm, JsonReader articleInput) {
        return BelsatroRealm.getGsonParserBuilder().create().fromJson(articleInput, BelsatroArticleData.class);
    }

    public RealmList<ArticleFieldData> getContent() {
        return content;
    }

    public Date getCreated() {
        return created;
    }

    public JSONObject getCustomData() {
        return customData != null ? customData.getJSON() : null;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    @Override
    public String getImageKey() {
        return getImage() == null ? null : getImage().getImageKey();
    }

    /**
     * Reports the local internalUpdateTime for DataUpdateInterface, not the updated date parsed
     * from the JSON.
     */
    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public BelsatroNavigationData getNavigation() {
        return navigation;
    }

    public BelsatroShareSettings getShare() {
        return share;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getSupKey() {
        return supKey;
    }

    public RealmList<ArticleFieldData> getThumbnail() {
        return thumbnail;
    }

    public BelsatroStyle getThumbnailStyle() {
        return thumbnailStyle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Date taken from the JSON updated key; it is separate from getInternalUpdateTime and is not
     * touched by the constructor.
     */
    public Date getUpdated() {
        return updated;
    }

    /**
     * Replaces the list reference as a whole; the old content nodes are not merged in.
     */
    public void setContent(RealmList<ArticleFieldData> content) {
        this.content = content;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setCustomData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void setInternalUpdateTime(Date updateTime) {
        internalUpdateTime = updateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNavigation(BelsatroNavigationData navigation) {
        this.navigation = navigation;
    }

    public void setShare(BelsatroShareSettings share) {
        this.share = share;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setSupKey(String supKey) {
        this.supKey = supKey;
    }

    public void setThumbnail(RealmList<ArticleFieldData> thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailStyle(BelsatroStyle thumbnailStyle) {
        this.thumbnailStyle = thumbnailStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Local bookkeeping time. It has no SerializedName or Expose, so it is not mapped from the JSON
     * keys the way the other fields are. A parse may still overwrite it with the time the object
     * is created.
     */
    private Date internalUpdateTime;
}
