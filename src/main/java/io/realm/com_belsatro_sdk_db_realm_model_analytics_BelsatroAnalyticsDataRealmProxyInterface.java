package io.realm;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.analytics.BelsatroAnalyticsData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_analytics_BelsatroAnalyticsDataRealmProxyInterface {
    public String realmGet$jsonString();
    public void realmSet$jsonString(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    /**
     * sentToServer is a primitive boolean, so it reads false until set true.
     */
    public boolean realmGet$sentToServer();
    public void realmSet$sentToServer(boolean value);
}
