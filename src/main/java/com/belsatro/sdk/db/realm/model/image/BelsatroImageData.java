package com.belsatro.sdk.db.realm.model.image;

import chooser.ImageChooserOptions;

import app.callback.ColorUtils;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;

import image.ImageRequest;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import annotation.JsonExposed;
import annotation.JsonKey;

import text.StringUtils;

import loader.ImageLoader;

/**
 * Image metadata keyed by image key; accepts "key" or "image_key" from JSON.
 */
public class BelsatroImageData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    private static final String TAG = "ImageData";

    @PrimaryKey
    @JsonExposed
    @JsonKey(value = "key", alternate = "image_key")
    private String key;

    @JsonExposed
    @JsonKey("title")
    private String title;

    @JsonExposed
    @JsonKey("description")
    private String description;

    @JsonExposed
    @JsonKey("format")
    private String format;

    @JsonExposed
    @JsonKey("has_alpha")
    private boolean hasAlpha;

    @JsonExposed
    @JsonKey(value = "created")
    private Date created;

    @JsonExposed
    @JsonKey("updated")
    private Date updated;

    @JsonExposed
    @JsonKey("ratio")
    private double ratio;

    @JsonExposed
    @JsonKey("mini_data")
    private String miniData;

    @JsonExposed
    @JsonKey("image_text")
    private String image_text;

    /**
     * Holds a String hash of a list id, as getUserImages queries with listId.hashCode(); two ids
     * with equal hashes match the same images.
     */
    private int listID;

    /**
     * Searched by substring: list 1 also matches a listSet containing "12" or "21".
     */
    private String listSet;

    @JsonExposed
    @JsonKey("is_icon")
    private boolean isIcon;

    private Date internalUpdateTime;

    /**
     * Does nothing when no image has this key; deletion needs an open write transaction.
     */
    public static void deleteImage(Realm realm, String key) {
        BelsatroImageData image = getImage(realm, key);
        if (image != null) {
            image.deleteFromRealm();
        }
    }

    public static BelsatroImageData getImage(Realm realm, String key) {
        return ColorUtils.findByField(realm, BelsatroImageData.class, "key", key);
    }

    /**
     * Defaults to newest-created first.
     */
    public static RealmResults<BelsatroImageData> getImages(Realm realm, Integer listID) {
        return getImages(realm, listID, BelsatroImageData.ImageSort.CREATED);
    }

    public static RealmResults<BelsatroImageData> getImages(Realm realm, Integer listID, ImageSort sortBy) {
        RealmQuery<BelsatroImageData> query = realm.where(BelsatroImageData.class);
        // A null listID returns all images, not an empty result.
        if (listID != null) {
            query.contains("listSet", Integer.toString(listID));
        }
        return query.sort(ImageSort.getSortField(sortBy), ImageSort.getSortDirection(sortBy)).findAll();
    }

    public static RealmResults<BelsatroImageData> getUserImages(Realm realm, String listId) {
        RealmQuery<BelsatroImageData> query = realm.where(BelsatroImageData.class);
        // Null or empty listId returns every image, newest first.
        if (!StringUtils.isEmpty(listId)) {
            query.equalTo("listID", listId.hashCode());
        }
        return query.sort("created", Sort.DESCENDING).findAll();
    }

    public Date getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public BelsatroImageData getImage() {
        return this;
    }

    @Override
    public final ImageRequest getImageChooser() {
        return ImageLoader.createChooser(this);
    }

    @Override
    public final ImageRequest getImageChooser(ImageChooserOptions options) {
        return ImageLoader.createChooserWithOptions(this, options);
    }

    @Override
    public String getImageKey() {
        return key;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public String getMiniData() {
        return miniData;
    }

    public double getRatio() {
        return ratio;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdated() {
        return updated;
    }

    /**
     * Same value as isHasAlpha; both read hasAlpha.
     */
    public boolean hasAlpha() {
        return hasAlpha;
    }

    public boolean isHasAlpha() {
        return hasAlpha;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHasAlpha(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
    }

    @Override
    public void setInternalUpdateTime(Date updateTime) {
        this.internalUpdateTime = updateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMiniData(String miniData) {
        this.miniData = miniData;
    }

    /**
     * Takes an int, so a ratio set through here has no fractional part, for example 1 rather than
     * 1.5; JSON decoding writes the double field directly.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    @Override
    public String toString() {
        return "{" + "\"key\":' \"" + this.key + "\"}";
    }

    /**
     * Each constant pairs a Realm field name with a direction; the field name must match a field
     * of BelsatroImageData or the sort query fails.
     */
    public enum ImageSort {
        CREATED("created", Sort.DESCENDING);
        private final String value;
        private final Sort sort;

        private ImageSort(String value, Sort sort) {
            this.value = value;
            this.sort = sort;
        }

        public static Sort getSortDirection(ImageSort sortBy) {
            return sortBy.sort;
        }

        public static String getSortField(ImageSort sortBy) {
            return sortBy.value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
