/*
 * Maps a server record to a locally stored Realm object, giving it a key, title, description,
 * article key, feed key, user id and a linked topic. Gson fills the fields when it parses JSON.
 * Two static lookups find a stored record by its key or by its feed key. Each public accessor
 * passes through a realmGet$/realmSet$ pair so that a managed proxy subclass can override that
 * pair and read or write the database row instead of the Java field.
 */
package com.belsatro.sdk.db.realm.model.sup;

import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belsatro_sdk_db_realm_model_sup_BelsatroSUPDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;


public class BelsatroSUPData extends RealmObject
        implements com_belsatro_sdk_db_realm_model_sup_BelsatroSUPDataRealmProxyInterface {

    /**
     * This is the primary key, so Realm allows only one stored row per key value. Gson writes it
     * as "sup_key" and also accepts "key" when reading, so both JSON shapes parse into this field.
     */
    @PrimaryKey
    @Expose
    @SerializedName(value = "sup_key", alternate = "key")
    private String key;

    @Expose
    private String description;

    @Expose
    private String title;

    /**
     * Gson writes this as "article_key" and also accepts "articleKey" when reading.
     */
    @Expose
    @SerializedName(value = "article_key", alternate = "articleKey")
    private String articleKey;

    @Expose
    private String feed_key;

    @Expose
    private String user_id;

    @Expose(serialize = false, deserialize = false)
    private TopicData topic;

    public BelsatroSUPData() {
        // Only a Realm proxy instance takes this branch to bind itself to its Realm context. A
        // plain object created with new skips it and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This returns the first stored row whose "key" equals the argument, or null if none matches.
     * The string "key" must match the field name, so renaming that field breaks the query.
     */
    public static BelsatroSUPData getSup(Realm realm, String belsatroSUPkey) {
        return realm.where(BelsatroSUPData.class).equalTo("key", belsatroSUPkey).findFirst();
    }

    /**
     * This matches on the "feed_key" field name and returns only the first hit. If several records
     * share a feed key, which one comes back follows Realm's result order.
     */
    public static BelsatroSUPData getSupForFeed(Realm realm, String feedKey) {
        return realm.where(BelsatroSUPData.class).equalTo("feed_key", feedKey).findFirst();
    }

    /**
     * From here down, each accessor delegates to its realmGet$/realmSet$ counterpart rather than
     * the field. Reading the field directly on a managed object would skip the proxy's database
     * access.
     */
    public String getArticleKey() {
        return realmGet$articleKey();
    }

    public void setArticleKey(String articleKey) {
        realmSet$articleKey(articleKey);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getFeed_key() {
        return realmGet$feed_key();
    }

    public void setFeed_key(String feedKey) {
        realmSet$feed_key(feedKey);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public TopicData getTopic() {
        return realmGet$topic();
    }

    public void setTopic(TopicData topic) {
        realmSet$topic(topic);
    }

    public String getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(String userId) {
        realmSet$user_id(userId);
    }

    @Override
    public String realmGet$articleKey() {
        return articleKey;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$feed_key() {
        return feed_key;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public TopicData realmGet$topic() {
        return topic;
    }

    @Override
    public String realmGet$user_id() {
        return user_id;
    }

    @Override
    public void realmSet$articleKey(String articleKey) {
        this.articleKey = articleKey;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$feed_key(String feed_key) {
        this.feed_key = feed_key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$topic(TopicData topic) {
        this.topic = topic;
    }

    @Override
    public void realmSet$user_id(String user_id) {
        this.user_id = user_id;
    }
}
