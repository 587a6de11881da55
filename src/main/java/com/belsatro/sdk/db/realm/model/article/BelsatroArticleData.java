package com.belsatro.sdk.db.realm.model.article;

import json.GsonDecoder;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroShareSettings;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.x_2;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import annotations.JsonExposed;
import annotations.JsonKey;

import org.json.JSONObject;

import query.RealmQueryHelper;

import stream.JsonInput;

/**
 * An article keyed by its primary key. Content and thumbnail are separate field trees, and each
 * has its own style.
 */
public class BelsatroArticleData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    private static final String TAG = "ArticleData";

    /**
     * Primary key. Writing a second article with the same key would hit the existing row rather
     * than create a new one.
     */
    @PrimaryKey
    @JsonKey("key")
    @JsonExposed
    private String key;

    @JsonKey("sup_key")
    @JsonExposed
    private String supKey;

    @JsonKey("title")
    @JsonExposed
    private String title;

    @JsonKey("description")
    @JsonExposed
    private String description;

    @JsonKey("created")
    @JsonExposed
    private Date created;

    @JsonKey("updated")
    @JsonExposed
    private Date updated;

    @JsonKey("thumbnail")
    @JsonExposed
    private RealmList<ArticleFieldData> thumbnail;

    @JsonKey("thumbnail_style")
    @JsonExposed
    private BelsatroStyle thumbnailStyle;

    @JsonKey("content")
    @JsonExposed
    private RealmList<ArticleFieldData> content;

    @JsonKey("style")
    @JsonExposed
    private BelsatroStyle style;

    @JsonKey("navigation")
    @JsonExposed
    private BelsatroNavigationData navigation;

    @JsonKey("share")
    @JsonExposed
    private BelsatroShareSettings share;

    @JsonKey("image")
    @JsonExposed
    private BelsatroImageData image;

    @JsonKey("custom_data")
    @JsonExposed
    private BelsatroCustomData customData;

    /**
     * Every new instance, including one built while parsing, is stamped with the local current
     * time. That time lives in internalUpdateTime and is separate from the server's created and
     * updated dates.
     */
    public BelsatroArticleData() {
        super();
        setInternalUpdateTime(BelsatroUtil.time().getDateNow());
    }

    /**
     * Returns the first article whose key equals the given one, or null when none is stored.
     */
    public static BelsatroArticleData getArticle(Realm realm, String key) {
        return (BelsatroArticleData) RealmQueryHelper.findFirstEqualTo(realm, BelsatroArticleData.class, "key", key);
    }

    /**
     * The JsonInput overloads parse through the shared builder from BelsatroRealm. The x_2
     * overloads go through GsonDecoder instead. All four return detached objects.
     */
    public static BelsatroArticleData read(JsonInput articleInput) {
        return BelsatroRealm.getGsonParserBuilder().a().e(articleInput, BelsatroArticleData.class);
    }

    public static BelsatroArticleData read(x_2 articleInput) {
        return (BelsatroArticleData) GsonDecoder.decode(articleInput, BelsatroArticleData.class);
    }

    /**
     * The realm argument is unused, so this behaves just like read(x_2).
     */
    public static BelsatroArticleData readSingleArticle(Realm realm, x_2 articleInput) {
        return (BelsatroArticleData) GsonDecoder.decode(articleInput, BelsatroArticleData.class);
    }

    /**
     * The realm argument is unused, so this behaves just like read(JsonInput).
     */
    public static BelsatroArticleData readSingleArticle(Realm realm, JsonInput articleInput) {
        return BelsatroRealm.getGsonParserBuilder().a().e(articleInput, BelsatroArticleData.class);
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

    public Date getUpdated() {
        return updated;
    }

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
     * Local bookkeeping time. It has no JsonKey or JsonExposed, so it is not mapped from the JSON
     * keys the way the other fields are. A parse may still overwrite it with the time the object
     * is created.
     */
    private Date internalUpdateTime;
}
