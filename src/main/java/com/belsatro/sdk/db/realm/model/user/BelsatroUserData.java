/*
 * Stores a user profile as a Realm record and builds or refreshes it from API JSON.
 * readSingleUser(JsonReader) parses the stream into a JsonObject and passes it to
 * readSingleUser(JsonObject). That method reuses the stored record with the same user_id, or
 * starts a new one, stamps internalUpdateTime and copies each known key onto it. Nested cover and
 * image objects are read through BelsatroImageData and upserted into the Realm before being
 * linked. Image choice and active-data state are delegated to ImageChooserFactory and
 * ActiveDataUtil, with this record as input.
 */
package com.belsatro.sdk.db.realm.model.user;

import com.belsatro.sdk.db.realm.model.ActiveDataUtil;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageChooserFactory;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.service.image.ImageChooser;
import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.image.BelsatroImageSize;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.Map;

import com.google.gson.stream.JsonReader;

public class BelsatroUserData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {
    private static final String TAG = "UserData";

    /**
     * Substring match on user_name, case-sensitive as Realm's contains is by default, so "ann"
     * matches "joanna" but not "Anna"; results come back sorted ascending by name.
     */
    public static RealmResults<BelsatroUserData> findUsers(Realm realm, String findMe) {
        return realm.where(BelsatroUserData.class)
                .contains("user_name", findMe)
                .sort("user_name")
                .findAll();
    }

    /**
     * Looks up by primary key, so at most one record matches; returns null when none does.
     */
    public static BelsatroUserData getSingleUser(Realm realm, String id) {
        return realm.where(BelsatroUserData.class).equalTo("user_id", id).findFirst();
    }

    /**
     * user_name is not a key, so when several records share a name only the first match is
     * returned; null if none.
     */
    public static BelsatroUserData getSingleUserWithName(Realm realm, String userName) {
        return realm.where(BelsatroUserData.class).equalTo("user_name", userName).findFirst();
    }

    public static BelsatroUserData readSingleUser(Realm realm, JsonReader jsonResult) {
        return readSingleUser(realm, BelsatroUtil.api().readJsonObject(jsonResult));
    }

    @PrimaryKey
    private String user_id;
    private int contest_count;
    private int follower_count;
    private int following_count;
    private int image_count;
    private String profile_text;
    private String user_name;

    private BelsatroImageData cover;
    private BelsatroImageData image;
    /**
     * Fallback id for when no image record is linked; see getImage_id.
     */
    private String image_id;
    private Date internalUpdateTime;
    private boolean isRecommended;

    public BelsatroUserData() {
    }

    public int getContest_count() {
        return contest_count;
    }

    public BelsatroImageData getCover() {
        return cover;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    public int getImage_count() {
        return image_count;
    }

    @Override
    public String getImage_id() {
        // Prefers the linked image's own id and returns the stored field only when image is null,
        // so image_id "a" with a linked image whose id is "b" yields "b".
        return image != null ? image.getImage_id() : image_id;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getProfile_text() {
        return profile_text;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setContest_count(int contest_count) {
        this.contest_count = contest_count;
    }

    public void setCover(BelsatroImageData cover) {
        this.cover = cover;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
        if (image != null) {
            // Keeps image_id in step with a linked image; passing null leaves the old image_id in
            // place, so getImage_id still returns it.
            setImage_id(image.getImage_id());
        }
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setProfile_text(String profile_text) {
        this.profile_text = profile_text;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        return user_name;
    }

    public static BelsatroUserData readSingleUser(Realm realm, JsonObject json) {
        if (json == null) {
            Logger2.w(TAG, "Error loading JSON");
            return null;
        }

        // user_id must be present and a string, since it picks the record to update.
        String id = json.get("user_id").getAsString();
        // Reusing the stored record makes this a partial update: fields absent from the JSON keep
        // their stored values. Setting fields on a stored record, like copyToRealmOrUpdate below,
        // needs an open write transaction.
        BelsatroUserData newUser = getSingleUser(realm, id);
        if (newUser == null) {
            newUser = new BelsatroUserData();
            newUser.setUser_id(id);
        }

        newUser.setInternalUpdateTime(new Date());

        // Keys are applied in JSON order; if image_id comes after image, the field is overwritten,
        // but getImage_id still reports the linked image's id.
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            switch (entry.getKey()) {
                case "user_id":
                    // Already set above, and Realm does not allow a stored record's primary key to
                    // change.
                    break;
                // Counts are read with getAsInt and are expected as numbers; only cover, image,
                // profile_text and user_name accept JSON null.
                case "contest_count":
                    newUser.setContest_count(entry.getValue().getAsInt());
                    break;
                case "cover":
                    // JSON null clears the link; otherwise the nested image is inserted or updated
                    // in the Realm, so the cover links to the stored copy.
                    newUser.setCover(entry.getValue().isJsonNull() ? null : realm.copyToRealmOrUpdate(BelsatroImageData.readSingleImage(realm, entry.getValue().getAsJsonObject())));
                    break;
                case "follower_count":
                    newUser.setFollower_count(entry.getValue().getAsInt());
                    break;
                case "following_count":
                    newUser.setFollowing_count(entry.getValue().getAsInt());
                    break;
                case "image":
                    newUser.setImage(entry.getValue().isJsonNull() ? null : realm.copyToRealmOrUpdate(BelsatroImageData.readSingleImage(realm, entry.getValue().getAsJsonObject())));
                    break;
                case "image_count":
                    newUser.setImage_count(entry.getValue().getAsInt());
                    break;
                case "image_id":
                    newUser.setImage_id(entry.getValue().getAsString());
                    break;
                case "profile_text":
                    newUser.setProfile_text(entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
                    break;
                case "user_name":
                    newUser.setUser_name(entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
                    break;
                default:
                    // Unknown keys are logged at debug level and ignored.
                    Logger2.d(TAG, "Skipping: %s", entry.getKey());
            }
        }

        // This is the stored record when one existed; otherwise it is a new unmanaged object that
        // the caller must copy into the Realm to persist it.
        return newUser;
    }

    @Override
    public ImageChooser getImageChooser() {
        return ImageChooserFactory.create(this);
    }

    @Override
    public ImageChooser getImageChooser(BelsatroImageSize size) {
        return ImageChooserFactory.create(this, size);
    }

    @Override
    public Date getInternalActiveUpdateTime() {
        // Computed by ActiveDataUtil from this record, not held in a field here.
        return ActiveDataUtil.getActiveUpdateTime(this);
    }

    @Override
    public boolean hasActiveData() {
        return ActiveDataUtil.hasActiveData(this);
    }
}
