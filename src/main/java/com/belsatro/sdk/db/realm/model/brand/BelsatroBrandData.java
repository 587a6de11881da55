/*
 * Realm model of a brand, keyed by a primary key, filled from JSON by Gson and tracked with a
 * local update timestamp. readSingleBrand turns a JsonReader into a JsonObject and maps it with
 * the shared Gson parser. getSingleBrand looks up stored brands by key. Image requests are handed
 * to the image utility along with this object, whose image field supplies the image data.
 */
package com.belsatro.sdk.db.realm.model.brand;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import android.text.TextUtils;

import image.ImageRequest;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.stream.JsonReader;

import chooser.ImageChooserOptions;

import lombok.Getter;
import lombok.Setter;

public class BelsatroBrandData extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {

    private final static String TAG = "BrandData";

    @PrimaryKey
    @Getter
    @Setter
    @Expose
    @SerializedName("key")
    private String key;

    @Getter
    @Setter
    @Expose
    @SerializedName("name")
    private String name;

    @Getter
    @Setter
    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Getter
    @Setter
    @Expose
    @SerializedName("data_location")
    private String dataLocation;

    @Getter
    @Setter
    @Expose
    @SerializedName("image")
    private BelsatroImageData image;

    @Getter
    @Setter
    @Expose
    @SerializedName("created")
    private Date created;

    @Getter
    @Setter
    @Expose
    @SerializedName("updated")
    private Date updated;

    @Getter
    @Setter
    private boolean premium;

    @Getter
    @Setter
    @Expose
    @SerializedName("contact_info")
    private BelsatroContactInfo contactInfo;

    private Date internalUpdateTime;

    public BelsatroBrandData() {
        internalUpdateTime = BelsatroUtil.time().getDateNow();
    }

    /**
     * Falls back to the short name when full_name is null or empty; for example, name "Alpha" with
     * fullName "" returns "Alpha".
     */
    public String getFullName() {
        if(TextUtils.isEmpty(fullName)) {
            return name;
        }
        return fullName;
    }

    /**
     * Reads one JSON object from the stream, then delegates to the JsonObject overload; the realm
     * argument is passed along but parsing does not use it.
     */
    public static BelsatroBrandData readSingleBrand(Realm realm, JsonReader input) {
        return BelsatroBrandData.readSingleBrand(realm, BelsatroUtil.api().readJsonObject(input));
    }

    /**
     * Builds the brand with Gson only; nothing is written to the realm here.
     */
    public static BelsatroBrandData readSingleBrand(Realm realm, JsonObject object) {
        return (BelsatroBrandData) BelsatroRealm.getGsonParser().fromJson(object, BelsatroBrandData.class);
    }

    @Override
    public final ImageRequest getImageChooser() {
        return BelsatroUtil.image().getImageChooser(this);
    }

    @Override
    public final ImageRequest getImageChooser(ImageChooserOptions options) {
        return BelsatroUtil.image().getImageChooser(this, options);
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    @Override
    public String getImageKey() {
        // Always returns null for brands.
        return null;
    }

    /**
     * A null or empty key returns null without a query; otherwise returns the first stored brand
     * whose key matches, or null if there is none.
     */
    public static BelsatroBrandData getSingleBrand(Realm realm, String queryKey) {
        if(TextUtils.isEmpty(queryKey)) {
            return null;
        }
        return (BelsatroBrandData) realm.where(BelsatroBrandData.class).equalTo("key", queryKey).findFirst();
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }


}
