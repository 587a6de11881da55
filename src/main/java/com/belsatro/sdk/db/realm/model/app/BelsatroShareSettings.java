/*
 * Stores the sharing configuration as a Realm object built from a JSON object. readData hands the
 * JSON to the shared Gson parser from BelsatroRealm, which matches keys to fields through their
 * SerializedName values and returns a new unmanaged instance. Each public getter and setter only
 * forwards to its realmGet$ or realmSet$ counterpart, which the generated proxy interface requires
 * and which here reads or writes the plain field. Routing through that pair lets a managed Realm
 * proxy serve its own storage without callers changing. The icon is a nested image object decoded
 * by the same parser.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_app_BelsatroShareSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Realm model for share settings, filled from JSON by Gson through the keys on each field.
 * Every exposed field is a nullable String except icon, so a key missing from the JSON leaves that
 * field null.
 */
public class BelsatroShareSettings extends RealmObject
        implements com_belsatro_sdk_db_realm_model_app_BelsatroShareSettingsRealmProxyInterface {

    /**
     * JSON key analytics_source. This value and the medium and campaign values below are
     * independent strings. None is checked or defaulted here, so any one of them can be null while
     * the others are set.
     */
    @SerializedName("analytics_source")
    @Expose
    private String analyticsSource;

    @SerializedName("analytics_medium")
    @Expose
    private String analyticsMedium;

    @SerializedName("analytics_campaign")
    @Expose
    private String analyticsCampaign;

    /**
     * Kept exactly as the JSON sends it under dynamic_link_host, with no trimming or validation,
     * so a consumer that builds links from it must handle null or empty values itself.
     */
    @SerializedName("dynamic_link_host")
    @Expose
    private String dynamicLinkHost;

    @SerializedName("web_url")
    @Expose
    private String webUrl;

    /**
     * The store id and the app id are separate keys and separate fields, so filling one never
     * fills the other.
     */
    @SerializedName("ios_store_id")
    @Expose
    private String iosStoreId;

    @SerializedName("ios_app_id")
    @Expose
    private String iosAppId;

    @SerializedName("android_app_id")
    @Expose
    private String androidAppId;

    @SerializedName("share_button_text")
    @Expose
    private String shareButtonText;

    @SerializedName("short_link")
    @Expose
    private String shortLink;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Gson decodes the nested JSON object under icon into a BelsatroImageData. If the key is
     * missing, the field stays null, so callers of getIcon must handle null.
     */
    @SerializedName("icon")
    @Expose
    private BelsatroImageData icon;

    /**
     * The constructor stays public and takes no arguments because both Realm and Gson
     * create instances through it. When this is a managed proxy it injects the object context
     * before any accessor runs.
     */
    public BelsatroShareSettings() {
        // Managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The realm argument is never used: the result is always a plain unmanaged object that nothing
     * here copies into a Realm. The cast holds only while Gson returns an instance of the
     * class it is given.
     */
    public static BelsatroShareSettings readData(Realm realm, JsonObject json) {
        // Each call builds a new object, so decoding the same JSON twice gives two distinct
        // instances. Keys that match no SerializedName are skipped by Gson's reflective decoding.
        BelsatroShareSettings object = BelsatroRealm.getGsonParser().fromJson(json, BelsatroShareSettings.class);
        return object;
    }

    /**
     * Public getters read through realmGet$ rather than the field. A managed proxy that overrides
     * realmGet$ then answers from its stored row, which a direct field read would bypass.
     */
    public String getAnalyticsCampaign() {
        return realmGet$analyticsCampaign();
    }

    public String getAnalyticsMedium() {
        return realmGet$analyticsMedium();
    }

    public String getAnalyticsSource() {
        return realmGet$analyticsSource();
    }

    public String getAndroidAppId() {
        return realmGet$androidAppId();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getDynamicLinkHost() {
        return realmGet$dynamicLinkHost();
    }

    /**
     * Returns the stored image reference itself, not a copy.
     */
    public BelsatroImageData getIcon() {
        return realmGet$icon();
    }

    public BelsatroImageData getImage() {
        return null;
    }

    public String getIosAppId() {
        return realmGet$iosAppId();
    }

    public String getIosStoreId() {
        return realmGet$iosStoreId();
    }

    public String getShareButtonText() {
        return realmGet$shareButtonText();
    }

    public String getShortLink() {
        return realmGet$shortLink();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getWebUrl() {
        return realmGet$webUrl();
    }

    /**
     * Setters go through realmSet$ for the same reason the getters use realmGet$: on a managed
     * proxy the write must reach Realm storage, not only the Java field.
     */
    public void setAnalyticsCampaign(String analyticsCampaign) {
        realmSet$analyticsCampaign(analyticsCampaign);
    }

    public void setAnalyticsMedium(String analyticsMedium) {
        realmSet$analyticsMedium(analyticsMedium);
    }

    public void setAnalyticsSource(String analyticsSource) {
        realmSet$analyticsSource(analyticsSource);
    }

    public void setAndroidAppId(String androidAppId) {
        realmSet$androidAppId(androidAppId);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDynamicLinkHost(String dynamicLinkHost) {
        realmSet$dynamicLinkHost(dynamicLinkHost);
    }

    public void setIcon(BelsatroImageData icon) {
        realmSet$icon(icon);
    }

    public void setImage(BelsatroImageData image) { }

    public void setIosAppId(String iosAppId) {
        realmSet$iosAppId(iosAppId);
    }

    public void setIosStoreId(String iosStoreId) {
        realmSet$iosStoreId(iosStoreId);
    }

    public void setShareButtonText(String shareButtonText) {
        realmSet$shareButtonText(shareButtonText);
    }

    public void setShortLink(String shortLink) {
        realmSet$shortLink(shortLink);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setWebUrl(String webUrl) {
        realmSet$webUrl(webUrl);
    }

    /**
     * On this class the accessor is a raw field read. A managed proxy subclass replaces it with a
     * read from the Realm.
     */
    @Override
    public String realmGet$analyticsCampaign() {
        return analyticsCampaign;
    }

    @Override
    public String realmGet$analyticsMedium() {
        return analyticsMedium;
    }

    @Override
    public String realmGet$analyticsSource() {
        return analyticsSource;
    }

    @Override
    public String realmGet$androidAppId() {
        return androidAppId;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$dynamicLinkHost() {
        return dynamicLinkHost;
    }

    @Override
    public BelsatroImageData realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$iosAppId() {
        return iosAppId;
    }

    @Override
    public String realmGet$iosStoreId() {
        return iosStoreId;
    }

    @Override
    public String realmGet$shareButtonText() {
        return shareButtonText;
    }

    @Override
    public String realmGet$shortLink() {
        return shortLink;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$webUrl() {
        return webUrl;
    }

    /**
     * On an unmanaged instance this changes only the Java field. Nothing is persisted unless the
     * object is later copied into a Realm.
     */
    @Override
    public void realmSet$analyticsCampaign(String analyticsCampaign) {
        this.analyticsCampaign = analyticsCampaign;
    }

    @Override
    public void realmSet$analyticsMedium(String analyticsMedium) {
        this.analyticsMedium = analyticsMedium;
    }

    @Override
    public void realmSet$analyticsSource(String analyticsSource) {
        this.analyticsSource = analyticsSource;
    }

    @Override
    public void realmSet$androidAppId(String androidAppId) {
        this.androidAppId = androidAppId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$dynamicLinkHost(String dynamicLinkHost) {
        this.dynamicLinkHost = dynamicLinkHost;
    }

    /**
     * Stores the caller's image reference as is, so this object and the caller share the same
     * BelsatroImageData.
     */
    @Override
    public void realmSet$icon(BelsatroImageData icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$iosAppId(String iosAppId) {
        this.iosAppId = iosAppId;
    }

    @Override
    public void realmSet$iosStoreId(String iosStoreId) {
        this.iosStoreId = iosStoreId;
    }

    @Override
    public void realmSet$shareButtonText(String shareButtonText) {
        this.shareButtonText = shareButtonText;
    }

    @Override
    public void realmSet$shortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$webUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
