/*
 * Stores one analytics payload in Realm as a JSON string under a unique key, together with a flag
 * that says whether it has been sent to the server. The public getters and setters go through the
 * realmGet$/realmSet$ accessors of the Realm proxy interface, so on a managed subclass that
 * overrides those accessors the values are read from and written to the database rather than to
 * these fields.
 */
package com.belsatro.sdk.db.realm.model.analytics;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belsatro_sdk_db_realm_model_analytics_BelsatroAnalyticsDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("all")
public class BelsatroAnalyticsData extends RealmObject implements com_belsatro_sdk_db_realm_model_analytics_BelsatroAnalyticsDataRealmProxyInterface {

    /**
     * Realm keeps at most one stored record per key value.
     */
    @PrimaryKey
    private String key;
    private String jsonString;
    private boolean sentToServer;

    /**
     * A managed proxy subclass needs its object context injected before any accessor runs; for a
     * plain unmanaged instance the check fails and nothing happens.
     */
    public BelsatroAnalyticsData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getJsonString() {
        return realmGet$jsonString();
    }

    public void setJsonString(String jsonString) {
        realmSet$jsonString(jsonString);
    }
    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public boolean isSentToServer() {
        return realmGet$sentToServer();
    }

    public void setSentToServer(boolean sentToServer) {
        realmSet$sentToServer(sentToServer);
    }

    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public boolean realmGet$sentToServer() {
        return sentToServer;
    }

    @Override
    public void realmSet$sentToServer(boolean sentToServer) {
        this.sentToServer = sentToServer;
    }
}
