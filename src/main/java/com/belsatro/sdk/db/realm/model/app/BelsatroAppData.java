/*
 * Describes one app as a Realm record keyed by its primary key, built from JSON by the shared Gson
 * parser and looked up again by that key. readAppData decodes a stream into a new instance and
 * stamps internalUpdateTime, which the DataUpdateInterface getter and setter expose for staleness
 * checks, while getAppData fetches the stored copy. The other fields are nested Realm objects,
 * strings and a list of screens, mapped one-to-one from JSON keys, and the getters return them as
 * stored.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.consent.ConsentSettingsData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

/**
 * Class contains most of the meta data about the particular app.
 */
public class BelsatroAppData extends RealmObject implements DataUpdateInterface {

    private static final String TAG = "BelsatroAppData";

    /**
     * As the primary key, this value allows at most one stored record per key, so getAppData can
     * stop at the first match.
     */
    @PrimaryKey
    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("updated")
    private Date updated;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Read from either consent_setup or consent, and written back by Gson under consent_setup.
     */
    @Expose
    @SerializedName(value = "consent_setup", alternate = "consent")
    private ConsentSettingsData consent;

    /**
     * Holds the feature flags and app-wide topic, and is null when the JSON has no config key.
     */
    @SuppressWarnings({"CanBeFinal","unused"})
    @Expose
    @SerializedName("config")
    private BelsatroAppConfig config;

    @Expose
    @SerializedName("default_nav_item")
    private BelsatroNavigationData defaultNavItem;

    @SuppressWarnings({"CanBeFinal", "unused"})
    @Expose
    @SerializedName("fallback_screen_key")
    private String fallbackScreen;

    @Expose
    @SerializedName("splash")
    private BelsatroSplashData splash;

    /**
     * Null when the JSON has no screens key.
     */
    @Expose
    @SerializedName("screens")
    private RealmList<BelsatroScreenData> screens;

    @Expose
    @SerializedName("share_settings")
    private BelsatroShareSettings shareSettings;

    /**
     * Defines the toolbar style
     */
    @Expose
    @SerializedName("toolbar")
    private BelsatroToolbarData toolbarData;

    /**
     * App image data.
     */
    @Expose
    @SerializedName("image")
    private BelsatroImageData image;

    @Expose
    @SerializedName("update_policy")
    private BelsatroUpdatePolicy updatePolicy;

    /**
     * Kept as its own Realm type; getCustomData hands out its JSON form rather than this object.
     */
    @Expose
    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    @Expose
    @SerializedName("studio_app_profile")
    private StudioAppProfile studioAppProfile;

    @Expose
    @SerializedName("master_shop")
    private String masterShop;

    /**
     * Used internally to track how old the internal data is
     */
    private Date internalUpdateTime;

    /**
     * Stamps the creation time so that an instance built by hand or by Gson has a timestamp before
     * any setter runs.
     */
    public BelsatroAppData() {
        this.internalUpdateTime = BelsatroUtil.time().getDateNow();
    }

    /**
     * Returns null for a null key without querying, and also null when Realm finds no record. A
     * result is the live stored object, so it can only be changed inside a write transaction on
     * that realm.
     */
    public static BelsatroAppData getAppData(Realm realm, String key) {
        if (key == null) {
            return null;
        }
        // The query matches on the stored field named key, so this string must change if that
        // field is renamed.
        return realm.where(BelsatroAppData.class).equalTo("key", key).findFirst();
    }

    /**
     * Decodes one object from the reader, then replaces the constructor's timestamp with the
     * current time. The reader must yield a JSON object, because the result is used straight away.
     * The instance is not stored in any realm until a caller copies it in.
     */
    public static BelsatroAppData readAppData(JsonReader jsonInput) {
        BelsatroAppData appData = BelsatroRealm.getGsonParser().fromJson(jsonInput, BelsatroAppData.class);
        appData.setInternalUpdateTime(new Date());
        return appData;
    }

    public BelsatroAppConfig getConfig() {
        return config;
    }

    public ConsentSettingsData getConsent() {
        return consent;
    }

    /**
     * Unwraps the custom data into a JSONObject, or returns null when the app has none.
     */
    public JSONObject getCustomData() {
        if(customData != null) {
            return customData.getJSON();
        }
        return null;
    }

    public BelsatroNavigationData getDefaultNavItem() {
        return defaultNavItem;
    }

    public String getFallbackScreen() {
        return fallbackScreen;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    /**
     * Read through DataUpdateInterface to decide whether the stored copy is stale; never set from
     * JSON since it has no SerializedName.
     */
    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public String getMasterShop() {
        return masterShop;
    }

    public RealmList<BelsatroScreenData> getScreens() {
        return screens;
    }

    public BelsatroShareSettings getShareSettings() {
        return shareSettings;
    }

    public BelsatroSplashData getSplash() {
        return splash;
    }

    public StudioAppProfile getStudioAppProfile() {
        return studioAppProfile;
    }

    public String getTitle() {
        return title;
    }

    public BelsatroToolbarData getToolbarData() {
        return toolbarData;
    }

    public BelsatroUpdatePolicy getUpdatePolicy() {
        return updatePolicy;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setConfig(BelsatroAppConfig config) {
        this.config = config;
    }

    public void setConsent(ConsentSettingsData consent) {
        this.consent = consent;
    }

    public void setCustomData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    public void setDefaultNavItem(BelsatroNavigationData defaultNavItem) {
        this.defaultNavItem = defaultNavItem;
    }

    public void setFallbackScreen(String fallbackScreen) {
        this.fallbackScreen = fallbackScreen;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMasterShop(String masterShop) {
        this.masterShop = masterShop;
    }

    public void setScreens(RealmList<BelsatroScreenData> screens) {
        this.screens = screens;
    }

    public void setShareSettings(BelsatroShareSettings shareSettings) {
        this.shareSettings = shareSettings;
    }

    public void setSplash(BelsatroSplashData splash) {
        this.splash = splash;
    }

    public void setStudioAppProfile(StudioAppProfile studioAppProfile) {
        this.studioAppProfile = studioAppProfile;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolbarData(BelsatroToolbarData toolbarData) {
        this.toolbarData = toolbarData;
    }

    public void setUpdatePolicy(BelsatroUpdatePolicy updatePolicy) {
        this.updatePolicy = updatePolicy;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
