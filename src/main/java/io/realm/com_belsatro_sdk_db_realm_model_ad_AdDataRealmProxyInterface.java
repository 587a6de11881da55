package io.realm;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.ad.AdMobData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.util.Date;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.ad.AdData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_ad_AdDataRealmProxyInterface {
    /**
     * Linked objects such as adMobAndroid, article and video may each be null.
     */
    public AdMobData realmGet$adMobAndroid();
    public void realmSet$adMobAndroid(AdMobData value);
    public BelsatroArticleData realmGet$article();
    public void realmSet$article(BelsatroArticleData value);
    public BelsatroCustomData realmGet$customData();
    public void realmSet$customData(BelsatroCustomData value);
    /**
     * start and end are Dates that may each be null.
     */
    public Date realmGet$end();
    public void realmSet$end(Date value);
    /**
     * frequency and showPerUser are primitive ints: never null, zero when unset.
     */
    public int realmGet$frequency();
    public void realmSet$frequency(int value);
    public BelsatroImageData realmGet$image();
    public void realmSet$image(BelsatroImageData value);
    public Date realmGet$internalUpdateTime();
    public void realmSet$internalUpdateTime(Date value);
    public BelsatroNavigationData realmGet$navigation();
    public void realmSet$navigation(BelsatroNavigationData value);
    public String realmGet$placement();
    public void realmSet$placement(String value);
    /**
     * positions is a raw RealmList, so its element type is not checked at compile time.
     */
    public RealmList realmGet$positions();
    public void realmSet$positions(RealmList value);
    public int realmGet$showPerUser();
    public void realmSet$showPerUser(int value);
    public Date realmGet$start();
    public void realmSet$start(Date value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public BelsatroVideoData realmGet$video();
    public void realmSet$video(BelsatroVideoData value);
}
