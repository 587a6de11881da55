package io.realm;

import com.belsatro.sdk.db.realm.model.feed.TopicData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_sup_BelsatroSUPDataRealmProxyInterface {
    public String realmGet$articleKey();
    public void realmSet$articleKey(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$feed_key();
    public void realmSet$feed_key(String value);
    /**
     * key sits beside feed_key, articleKey and user_id as a separate string.
     */
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * topic is the only field that refers to another model object (TopicData); every other field
     * is a string.
     */
    public TopicData realmGet$topic();
    public void realmSet$topic(TopicData value);
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
}
