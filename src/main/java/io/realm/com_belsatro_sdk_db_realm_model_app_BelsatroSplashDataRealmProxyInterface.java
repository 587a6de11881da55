package io.realm;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.app.BelsatroSplashData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_app_BelsatroSplashDataRealmProxyInterface {
    /**
     * Both fields are links to other stored objects and may be null.
     */
    public BelsatroImageData realmGet$image();
    public void realmSet$image(BelsatroImageData value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
}
