/*
 * Maps server image records onto a Realm-persisted object and provides the static helpers that
 * parse, store, query and delete them. readImages walks a streamed JSON response and hands each
 * array element to readSingleImage, which updates or creates the managed row keyed by image_id.
 * readImages then merges the request's list id into listSet before writing with
 * copyToRealmOrUpdate. getImages later selects rows by that comma-wrapped list id, and the paging
 * token from "next" is kept per list in BelsatroSettings. readData builds a detached copy without
 * touching Realm. Because readSingleImage and readImages create and write Realm objects, Realm
 * requires them to run inside a write transaction.
 */
package com.belsatro.sdk.db.realm.model;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAnimationData;
import com.belsatro.sdk.db.realm.model.brand.BelsatroBrandData;
import com.belsatro.sdk.db.realm.model.user.BelsatroUserData;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.Map;

import com.google.gson.stream.JsonReader;

/**
 * image_id Text Unique identifier
 * title Text Title of the image
 * created Date Timestamp of when the object created
 * updated Date Timestamp of when the object last edited
 * image_text Text Label for accessibility
 * ratio Number Ratio of image dimensions
 * tags List of tags added to resource
 * animation AnimationData Animation data for image
 */
public class BelsatroImageData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    /**
     * Log tag passed to every Logger2 call in readImages.
     */
    private static final String TAG = "ImageData";

    /**
     * Builds an unmanaged image from JSON with no Realm access. image_id is read first and must be
     * present, while the loop copies only the keys it knows, so absent fields keep Java defaults
     * (null, 0.0, false). Unlike readSingleImage, it ignores "user" and "brand" and leaves tags
     * and animation unmanaged.
     */
    public static BelsatroImageData readData(JsonObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        String imageId = jsonObject.get("image_id").getAsString();
        BelsatroImageData data = new BelsatroImageData();
        data.setImage_id(imageId);
        // Mark the time this data was read
        data.setInternalUpdateTime(new Date());

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            switch(entry.getKey()) {
                // get whatever details we have available
                case "image_text":
                    data.setImage_text(entry.getValue().getAsString());
                    break;
                case "title":
                    data.setTitle(entry.getValue().getAsString());
                    break;
                case "created":
                    Date date = BelsatroUtil.time().parseServerTime(entry.getValue().getAsString());
                    data.setCreated(date);
                    break;
                case "ratio":
                    data.setRatio(entry.getValue().getAsDouble());
                    break;
                case "is_icon":
                    data.setIs_icon(entry.getValue().getAsBoolean());
                    break;
                case "mini_data":
                    data.setMini_data(entry.getValue().getAsString());
                    break;
                // The tags array replaces any earlier list, and each element becomes one
                // BelsatroRealmString in array order, so ["a","b"] gives two entries, a then b.
                case "tags":
                    JsonArray array = entry.getValue().getAsJsonArray();
                    if (array != null) {
                        RealmList tags = new RealmList<BelsatroRealmString>();
                        for (int i = 0; i < array.size(); i++) {
                            BelsatroRealmString s = new BelsatroRealmString();
                            s.setValue(array.get(i).getAsString());
                            tags.add(s);
                        }
                        data.setTags(tags);
                    }
                    break;
                case "animation":
                    BelsatroAnimationData animation = BelsatroAnimationData.readData(entry.getValue().getAsJsonObject());
                    data.setAnimation(animation);
                    break;
            }
        }

        return data;
    }

    /**
     * Sort choices for getImages: each constant pairs a Realm field name with a direction, and
     * CREATED lists newest images first.
     */
    public enum ImageSort {
        CREATED("created", Sort.DESCENDING)
        ;

        private String value;
        private Sort sort;

        ImageSort(String value, Sort sort) {
            this.value = value;
            this.sort = sort;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Primary key: readSingleImage finds or creates rows by it, and copyToRealmOrUpdate merges
     * onto the row with the same id.
     */
    @PrimaryKey
    private String image_id;

    private BelsatroUserData user;

    private BelsatroBrandData brand;

    private Date created;

    /**
     * Local clock time of the last parse, set by readData and readSingleImage; readSingleImage
     * leaves it as it was when it returns early for an outdated payload.
     */
    private Date internalUpdateTime;

    /**
     * Concatenation of list ids as decimal strings, each between commas, e.g. ids 3 then 12 give
     * ",3,,12,".
     */
    private String listSet;

    private String title;

    private String image_text;

    private String mini_data;

    private boolean isRecommended;

    private double ratio;

    private boolean is_icon;

    private RealmList<BelsatroRealmString> tags;

    private BelsatroAnimationData animation;

    /**
     * Holds a single list id, the last one readImages stored; getImages filters on listSet, not on
     * this field.
     */
    private int listID;

    @Override
    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public BelsatroUserData getUser() {
        return user;
    }

    public void setUser(BelsatroUserData user) {
        this.user = user;
    }

    public BelsatroBrandData getBrand() {
        return brand;
    }

    public void setBrand(BelsatroBrandData brand) {
        this.brand = brand;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public String getListSet() {
        return listSet;
    }

    public void setListSet(String listSet) {
        this.listSet = listSet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_text() {
        return image_text;
    }

    public void setImage_text(String image_text) {
        this.image_text = image_text;
    }

    public String getMini_data() {
        return mini_data;
    }

    public void setMini_data(String mini_data) {
        this.mini_data = mini_data;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public boolean is_icon() {
        return is_icon;
    }

    public void setIs_icon(boolean is_icon) {
        this.is_icon = is_icon;
    }

    public RealmList<BelsatroRealmString> getTags() {
        return tags;
    }

    public void setTags(RealmList<BelsatroRealmString> tags) {
        this.tags = tags;
    }

    public BelsatroAnimationData getAnimation() {
        return animation;
    }

    public void setAnimation(BelsatroAnimationData animation) {
        this.animation = animation;
    }

    public int getListID() {
        return listID;
    }

    public void setListID(int listID) {
        this.listID = listID;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        this.isRecommended = recommended;
    }

    /**
     * Looks the row up by primary key and deletes it; an unknown id is a no-op. Realm only allows
     * deleteFromRealm inside a write transaction.
     */
    public static void deleteImage(Realm realm, String image_id) {
        BelsatroImageData image = getImage(realm, image_id);
        if (image != null) {
            image.deleteFromRealm();
        }
    }

    /**
     * Returns the managed row with this id, or null when none is stored.
     */
    public static BelsatroImageData getImage(Realm realm, String image_id) {
        return realm.where(BelsatroImageData.class).equalTo("image_id", image_id).findFirst();
    }

    /**
     * Same as the three-argument form with newest-first order.
     */
    public static RealmResults<BelsatroImageData> getImages(Realm realm, Integer list_id) {
        return getImages(realm, list_id, ImageSort.CREATED);
    }

    /**
     * A null list_id skips the filter and returns every image. List 7 adds the condition that
     * listSet contains ",7,". Results are sorted by the field and direction of the chosen
     * ImageSort.
     */
    public static RealmResults<BelsatroImageData> getImages(Realm realm, Integer list_id, ImageSort sort) {

        RealmQuery<BelsatroImageData> query = realm.where(BelsatroImageData.class);
        // listSet holds each list id between commas, so ",1," matches list 1 and not list 12.
        if (list_id != null) {
            query.contains("listSet", "," + list_id + ",");
        }

        return query.sort(sort.getValue(), sort.sort).findAll();
    }

    /**
     * Images linked to a user, newest first; a null or empty user_id drops the filter and returns
     * all images.
     */
    public static RealmResults<BelsatroImageData> getUserImages(Realm realm, String user_id) {
        RealmQuery<BelsatroImageData> query = realm.where(BelsatroImageData.class);
        if (!TextUtils.isEmpty(user_id)) {
            query.contains("user.user_id", user_id);
        }
        return query.sort("created", Sort.DESCENDING).findAll();
    }

    /**
     * Parses one JSON object from the stream. Arrays under "search_results", "images" or "data"
     * are all read as image lists, "next" gives the paging token, and any other key is skipped.
     * Each image is created or updated through readSingleImage and written before the next one is
     * read, so a failure part-way leaves the earlier images in the caller's transaction. When
     * list_id is given, the token is also saved to settings after the whole object is read.
     */
    public static String readImages(Realm realm, Integer list_id, JsonReader reader) {

        String next_token = null;

        try {

            reader.beginObject();
            while (reader.hasNext()) {

                String key = reader.nextName();
                Logger2.d(TAG, "ImageData reader.nextName[%s]", key);
                switch (key) {
                    case "search_results":
                    case "images":
                    case "data":
                        reader.beginArray();
                        while (reader.hasNext()) {

                            BelsatroImageData data = BelsatroImageData.readSingleImage(realm, reader);

                            // data is managed by now, so this lookup finds the stored row whenever
                            // one existed, while a row just created by readSingleImage has a null
                            // listSet and keeps only the new id. Example: a stored ",3," read for
                            // list 12 becomes ",3,,12,".
                            BelsatroImageData savedData = BelsatroImageData.getImage(realm, data.getImage_id());
                            String list_ids_string = "," + list_id + ",";
                            if (savedData != null) {
                                String oldListSet = savedData.getListSet();
                                // Each id is stored between commas, so ",12," does not hide list 1.
                                if (oldListSet != null && !oldListSet.contains(list_ids_string)) {
                                    list_ids_string = savedData.getListSet().concat(list_ids_string);
                                }
                            }
                            // Overwrites any earlier listID, while listSet accumulates; without a
                            // list id the image keeps its lists.
                            if (list_id != null) {
                                data.setListID(list_id);
                                data.setListSet(list_ids_string);
                            }


                            // Writes by image_id, and since data is already managed this keeps the
                            // one row rather than adding another. The list merge above also runs
                            // when readSingleImage returned an outdated row unchanged, so the
                            // image still joins the list.
                            realm.copyToRealmOrUpdate(data);
                            Logger2.i(TAG, "ImageData[%s] read", data.getImage_id());
                        }
                        reader.endArray();
                        break;
                    case "next":
                        next_token = reader.nextString();
                        break;
                    default:
                        Logger2.d(TAG, "Skipping[%s]: ", key);
                        reader.skipValue();
                        break;
                }

            }

            if (list_id != null) {
                // Saved per list even when null, which is the case when the response has no "next"
                // key.
                BelsatroSettings.config().setListNextToken(list_id, next_token);
            }

        } catch (Exception e) {
            // Catches any exception, including malformed JSON or a missing image_id. Parsing
            // stops, settings are not updated, and the caller gets whatever token was read before
            // the failure, or null.
            Logger2.w(e, TAG, "Problem storing event details");
        }

        return next_token;
    }

    /**
     * Reads the next JSON value from the stream into a JsonObject with
     * BelsatroUtil.api().readJsonObject, then applies the JsonObject overload.
     */
    public static BelsatroImageData readSingleImage(Realm realm, JsonReader reader) {
        return readSingleImage(realm, BelsatroUtil.api().readJsonObject(reader));
    }

    /**
     * Returns the managed row for image_id, creating it when absent. If
     * BelsatroRealmHelper.isOutdated reports the payload's "updated" value as outdated for the
     * stored row, the row is returned unchanged. Otherwise each known key overwrites its field and
     * unknown keys are ignored. Nested user and brand are parsed by their own readers and linked
     * as managed copies.
     */
    public static BelsatroImageData readSingleImage(Realm realm, JsonObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        String image_id = jsonObject.get("image_id").getAsString();
        BelsatroImageData data = BelsatroRealmHelper.getWithPrimaryKey(realm, BelsatroImageData.class, image_id);
        if (data != null && BelsatroRealmHelper.isOutdated(data, "updated", jsonObject)) {
            return data;
        }

        // createObject takes the primary key at creation time, and Realm allows it only inside a
        // write transaction.
        if (data == null) data = realm.createObject(BelsatroImageData.class, image_id);

        // Mark the time this data was read
        data.setInternalUpdateTime(new Date());

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            switch(entry.getKey()) {
                // get whatever details we have available
                case "user":
                    BelsatroUserData userData = BelsatroUserData.readSingleUser(realm, entry.getValue().getAsJsonObject());
                    // A null parse result leaves any previously linked user in place; the same
                    // holds for brand below.
                    if (userData != null) data.setUser(realm.copyToRealmOrUpdate(userData));
                    break;
                case "brand":
                    BelsatroBrandData brandData = BelsatroBrandData.readSingleBrand(realm, entry.getValue().getAsJsonObject());
                    if (brandData != null) data.setBrand(realm.copyToRealmOrUpdate(brandData));
                    break;
                case "image_text":
                    data.setImage_text(entry.getValue().getAsString());
                    break;
                case "title":
                    data.setTitle(entry.getValue().getAsString());
                    break;
                case "created":
                    Date date = BelsatroUtil.time().parseServerTime(entry.getValue().getAsString());
                    data.setCreated(date);
                    break;
                case "ratio":
                    data.setRatio(entry.getValue().getAsDouble());
                    break;
                case "is_icon":
                    data.setIs_icon(entry.getValue().getAsBoolean());
                    break;
                case "mini_data":
                    data.setMini_data(entry.getValue().getAsString());
                    break;
                case "tags":
                    JsonArray array = entry.getValue().getAsJsonArray();
                    if (array != null) {
                        RealmList tags = new RealmList<BelsatroRealmString>();
                        for (int i = 0; i < array.size(); i++) {

                            BelsatroRealmString s = new BelsatroRealmString();
                            s.setValue(array.get(i).getAsString());
                            // Each tag is copied in as a new object since BelsatroRealmString has
                            // no primary key; repeated reads add new rows.
                            tags.add(realm.copyToRealm(s));
                        }
                        data.setTags(tags);
                    }
                    break;
                case "animation":
                    BelsatroAnimationData animation = BelsatroAnimationData.readData(entry.getValue().getAsJsonObject());
                    // The animation is linked as a managed copy made through copyToRealm, not as
                    // the parsed object itself.
                    data.setAnimation(realm.copyToRealm(animation));
                    break;
            }
        }

        return data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"image_id\":' \"");
        sb.append(image_id);
        sb.append("\"}");

        return sb.toString();
    }

    @Override
    public BelsatroImageData getImage() {
        return this;
    }


}
