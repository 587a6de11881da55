package io.realm;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.BelsatroVideoData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_BelsatroVideoDataRealmProxyInterface {
    /**
     * Four ad slots, each a separate AdData link that may be null independently.
     */
    public AdData realmGet$adMidrollData();
    public void realmSet$adMidrollData(AdData value);
    public AdData realmGet$adPauseData();
    public void realmSet$adPauseData(AdData value);
    public AdData realmGet$adPostrollData();
    public void realmSet$adPostrollData(AdData value);
    public AdData realmGet$adPrerollData();
    public void realmSet$adPrerollData(AdData value);
    public BelsatroCustomData realmGet$customData();
    public void realmSet$customData(BelsatroCustomData value);
    /**
     * duration is a primitive int, so it is never null and reads zero when unset.
     */
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public String realmGet$embed();
    public void realmSet$embed(String value);
    public String realmGet$source();
    public void realmSet$source(String value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
    public BelsatroImageData realmGet$thumbnail();
    public void realmSet$thumbnail(BelsatroImageData value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    /**
     * video_id is a String, spelled in snake_case unlike the other fields here.
     */
    public String realmGet$video_id();
    public void realmSet$video_id(String value);
}
