package io.realm;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.app.BelsatroUpdatePolicy}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_app_BelsatroUpdatePolicyRealmProxyInterface {
    public BelsatroArticleData realmGet$article();
    public void realmSet$article(BelsatroArticleData value);
    /**
     * policy is a free String; this interface puts no limit on its values.
     */
    public String realmGet$policy();
    public void realmSet$policy(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
