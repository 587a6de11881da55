package io.realm;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.app.BelsatroShareSettings}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_app_BelsatroShareSettingsRealmProxyInterface {
    /**
     * The three analytics strings are stored separately; any of them may be null.
     */
    public String realmGet$analyticsCampaign();
    public void realmSet$analyticsCampaign(String value);
    public String realmGet$analyticsMedium();
    public void realmSet$analyticsMedium(String value);
    public String realmGet$analyticsSource();
    public void realmSet$analyticsSource(String value);
    /**
     * Android and iOS ids are distinct Strings; iosAppId and iosStoreId are separate fields too.
     */
    public String realmGet$androidAppId();
    public void realmSet$androidAppId(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$dynamicLinkHost();
    public void realmSet$dynamicLinkHost(String value);
    public BelsatroImageData realmGet$icon();
    public void realmSet$icon(BelsatroImageData value);
    public String realmGet$iosAppId();
    public void realmSet$iosAppId(String value);
    public String realmGet$iosStoreId();
    public void realmSet$iosStoreId(String value);
    public String realmGet$shareButtonText();
    public void realmSet$shareButtonText(String value);
    public String realmGet$shortLink();
    public void realmSet$shortLink(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$webUrl();
    public void realmSet$webUrl(String value);
}
