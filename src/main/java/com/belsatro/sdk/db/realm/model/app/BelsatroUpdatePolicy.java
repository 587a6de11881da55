/*
 * Describes an app update policy, with a title, a policy string and an attached article, as a
 * Realm object decoded from JSON by readUpdatePolicy through BelsatroRealm's Gson parser. The two
 * constants name policy values, but the policy field holds whatever string the JSON carries.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_app_BelsatroUpdatePolicyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BelsatroUpdatePolicy extends RealmObject
        implements com_belsatro_sdk_db_realm_model_app_BelsatroUpdatePolicyRealmProxyInterface {

    /**
     * Compare these with equals, since the field holds a separately decoded String. Nothing here
     * rejects other values, so a caller must handle an unknown policy itself.
     */
    public static final String FORCED = "forced";
    public static final String SUGGESTED = "suggested";

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("policy")
    @Expose
    private String policy;

    /**
     * The article key decodes into a full BelsatroArticleData nested in the same JSON, and it
     * stays null when that key is absent.
     */
    @SerializedName("article")
    @Expose
    private BelsatroArticleData article;

    public BelsatroUpdatePolicy() {
        // Managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The realm argument is unused, and the result is an unmanaged copy that comes straight from
     * Gson.
     */
    public static BelsatroUpdatePolicy readUpdatePolicy(Realm realm, JsonObject json) {
        BelsatroUpdatePolicy object = BelsatroRealm.getGsonParser().fromJson(json, BelsatroUpdatePolicy.class);
        return object;
    }

    public BelsatroArticleData getArticle() {
        return realmGet$article();
    }

    /**
     * Returns null when the JSON has no policy key, so call equals on the constant, as in
     * FORCED.equals(getPolicy()), to avoid a NullPointerException.
     */
    public String getPolicy() {
        return realmGet$policy();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setArticle(BelsatroArticleData article) {
        realmSet$article(article);
    }

    public void setPolicy(String policy) {
        realmSet$policy(policy);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public BelsatroArticleData realmGet$article() {
        return article;
    }

    @Override
    public String realmGet$policy() {
        return policy;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$article(BelsatroArticleData article) {
        this.article = article;
    }

    @Override
    public void realmSet$policy(String policy) {
        this.policy = policy;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
