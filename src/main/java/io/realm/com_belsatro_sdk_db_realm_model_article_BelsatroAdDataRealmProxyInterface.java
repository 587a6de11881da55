package io.realm;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import java.util.Date;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.article.BelsatroAdData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_article_BelsatroAdDataRealmProxyInterface {
    public String realmGet$ad_key();
    public void realmSet$ad_key(String value);
    public String realmGet$admob_ad_format_android();
    public void realmSet$admob_ad_format_android(String value);
    public String realmGet$admob_unit_id_android();
    public void realmSet$admob_unit_id_android(String value);
    public BelsatroArticleData realmGet$article();
    public void realmSet$article(BelsatroArticleData value);
    public boolean realmGet$ask_server();
    public void realmSet$ask_server(boolean value);
    public String realmGet$custom_data();
    public void realmSet$custom_data(String value);
    /**
     * frequency and show_per_user are primitive ints, never null and zero when unset.
     */
    public int realmGet$frequency();
    public void realmSet$frequency(int value);
    /**
     * This image type is imported from the model package, not model.image as in the other
     * interfaces.
     */
    public BelsatroImageData realmGet$image();
    public void realmSet$image(BelsatroImageData value);
    public Date realmGet$internalUpdateTime();
    public void realmSet$internalUpdateTime(Date value);
    public BelsatroNavigationData realmGet$navigation();
    public void realmSet$navigation(BelsatroNavigationData value);
    /**
     * position is a single String, separate from the positions list below.
     */
    public String realmGet$position();
    public void realmSet$position(String value);
    /**
     * positions is a raw RealmList, so its element type is not checked at compile time.
     */
    public RealmList realmGet$positions();
    public void realmSet$positions(RealmList value);
    public int realmGet$show_per_user();
    public void realmSet$show_per_user(int value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public BelsatroVideoData realmGet$video();
    public void realmSet$video(BelsatroVideoData value);
}
