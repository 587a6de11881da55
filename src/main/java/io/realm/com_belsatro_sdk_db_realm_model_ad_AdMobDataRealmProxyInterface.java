package io.realm;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.ad.AdMobData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_ad_AdMobDataRealmProxyInterface {
    /**
     * format and id are plain Strings; either may be null when unset.
     */
    public String realmGet$format();
    public void realmSet$format(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
