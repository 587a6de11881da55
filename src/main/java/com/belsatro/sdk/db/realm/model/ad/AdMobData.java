/*
 * Stores one AdMob entry as a Realm object with an id and a format, decoded from the JSON keys
 * "id" and "format". AdData links to it through its admob_android field. Each getter and setter
 * goes through the realmGet$ or realmSet$ pair so that a managed proxy can redirect them to the
 * database.
 */
package com.belsatro.sdk.db.realm.model.ad;

import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_ad_AdMobDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class AdMobData extends RealmObject implements com_belsatro_sdk_db_realm_model_ad_AdMobDataRealmProxyInterface {

    /**
     * String values a format may be compared against. Nothing in this class checks the stored
     * format against them.
     */
    public interface AdMobAdType {
        String BANNER = "banner";
        String INTERSTITIAL = "interstitial";
        String NATIVE = "native";
        String REWARDED = "rewarded";
    }

    @SerializedName("id")
    private String id;

    @SerializedName("format")
    private String format;

    public AdMobData() {
        // Realm proxy instances need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFormat() {
        return realmGet$format();
    }

    public String getId() {
        return realmGet$id();
    }

    public void setFormat(String format) {
        this.realmSet$format(format);
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    /**
     * Plain field access. For managed objects Realm's generated proxy overrides these, so the
     * public getters and setters above must keep calling them instead of the fields.
     */
    @Override
    public String realmGet$format() {
        return format;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$format(String format) {
        this.format = format;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

}
