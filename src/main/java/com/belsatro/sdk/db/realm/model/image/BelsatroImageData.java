/*
 * Realm record for one image's metadata, keyed by image key, decoded from JSON where the key may
 * arrive as key or image_key. Static helpers find, list and delete stored images. getImages
 * filters on the listSet text and sorts by an ImageSort, while getUserImages matches the integer
 * listID against the hash of a list id string. The record acts as its own ImageIdentifierInterface
 * and passes itself to the image utility to build an ImageRequest, with or without chooser
 * options.
 */
package com.belsatro.sdk.db.realm.model.image;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import chooser.ImageChooserOptions;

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

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.StringUtils;


public class BelsatroImageData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    private static final String TAG = "ImageData";

    @PrimaryKey
    @Expose
    @SerializedName(value = "key", alternate = "image_key")
    private String key;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("format")
    private String format;

    @Expose
    @SerializedName("has_alpha")
    private boolean hasAlpha;

    @Expose
    @SerializedName(value = "created")
    private Date created;

    @Expose
    @SerializedName("updated")
    private Date updated;

    @Expose
    @SerializedName("ratio")
    private double ratio;

    @Expose
    @SerializedName("mini_data")
    private String miniData;

    @Expose
    @SerializedName("image_text")
    private String image_text;

    /**
     * Not decoded from JSON; getUserImages compares it with the hashCode of a list id string, so
     * it must be set to that hash.
     */
    private int listID;

    /**
     * Not decoded from JSON; getImages matches list ids as text contained in this string.
     */
    private String listSet;

    @Expose
    @SerializedName("is_icon")
    private boolean isIcon;

    /**
     * Set only through DataUpdateInterface; no constructor here stamps it on creation.
     */
    private Date internalUpdateTime;

    /**
     * Does nothing when no image has the key, and deleteFromRealm needs an open write transaction.
     */
    public static void deleteImage(Realm realm, String key) {
        BelsatroImageData image = getImage(realm, key);
        if (image != null) {
            image.deleteFromRealm();
        }
    }

    public static BelsatroImageData getImage(Realm realm, String key) {
        return realm.where(BelsatroImageData.class).equalTo("key", key).findFirst();
    }

    public static RealmResults<BelsatroImageData> getImages(Realm realm, Integer listID) {
        // Defaults to newest first by creation date through ImageSort.CREATED.
        return getImages(realm, listID, BelsatroImageData.ImageSort.CREATED);
    }

    public static RealmResults<BelsatroImageData> getImages(Realm realm, Integer listID, ImageSort sortBy) {
        RealmQuery<BelsatroImageData> query = realm.where(BelsatroImageData.class);
        // A null listID skips the filter and returns every stored image.
        if (listID != null) {
            // Tests whether the listSet text includes the decimal form of listID; for example, 7
            // becomes "7".
            query.contains("listSet", Integer.toString(listID));
        }
        return query.sort(ImageSort.getSortField(sortBy), ImageSort.getSortDirection(sortBy)).findAll();
    }

    public static RealmResults<BelsatroImageData> getUserImages(Realm realm, String listId) {
        RealmQuery<BelsatroImageData> query = realm.where(BelsatroImageData.class);
        // A null or empty list id skips the filter and returns all images, newest first.
        if (!StringUtils.isEmpty(listId)) {
            // The String id is reduced to its hashCode to match the int field; for example, "a"
            // becomes 97.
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
        // The shared image utility builds the chooser from this record, and final keeps subclasses
        // from changing that.
        return BelsatroUtil.image().getImageChooser(this);
    }

    @Override
    public final ImageRequest getImageChooser(ImageChooserOptions options) {
        return BelsatroUtil.image().getImageChooser(this, options);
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
     * hasAlpha and isHasAlpha return the same flag.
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
        /**
         * The only sort offered: creation date, newest first.
         */
        CREATED("created", Sort.DESCENDING);
        private final String value;
        private final Sort sort;

        private ImageSort(String value, Sort sort) {
            this.value = value;
            this.sort = sort;
        }

        /**
         * These static accessors read the constant's field and direction; a null sortBy throws a
         * NullPointerException.
         */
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
