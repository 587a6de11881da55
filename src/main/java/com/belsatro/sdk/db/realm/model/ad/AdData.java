package com.belsatro.sdk.db.realm.model.ad;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belsatro_sdk_db_realm_model_ad_AdDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;


/**
 * Realm model for one ad as delivered in JSON. The type value selects which payload is relevant:
 * image, article, video, AdMob or custom. Positions, frequency, per-user count and the start and
 * end times are the scheduling inputs.
 */
public class AdData extends RealmObject implements DataUpdateInterface,
        com_belsatro_sdk_db_realm_model_ad_AdDataRealmProxyInterface {

    /**
     * Looks up by the stored field "ad_key".
     */
    public static AdData getAd(Realm database, String value) {
        return database.where(AdData.class).equalTo("ad_key", value).findFirst();
    }

    /**
     * String values for the placement position of an ad. Compare them against stored data with
     * equals, not ==.
     */
    public interface AdPosition {

        /**
         * Top position.
         */
        String TOP = "top";

        /**
         * Bottom position.
         */
        String BOTTOM = "bottom";

        /**
         * Over position.
         */
        String OVER = "over";
    }

    /**
     * Values expected in the type field. Each one corresponds to the payload field read for that
     * kind of ad.
     */
    public interface AdType {

        /**
         * Image ad.
         */
        String IMAGE = "image";

        /**
         * Article ad.
         */
        String ARTICLE = "article";

        /**
         * Video ad.
         */
        String VIDEO = "video";

        /**
         * AdMob ad.
         */
        String ADMOB = "admob";

        /**
         * Custom ad.
         */
        String CUSTOM = "custom";
    }

    /**
     * Has no SerializedName, so JSON never sets it. It is stamped locally when the object is created and
     * read through DataUpdateInterface.
     */
    private Date internalUpdateTime;

    @PrimaryKey
    @SerializedName("ad_key")
    private String ad_key;

    /**
     * Most fields here lack Expose, unlike custom_data and the fields in BelsatroVideoData.
     * Whether that affects decoding or serialization depends on how the json annotations are
     * handled.
     */
    @SerializedName("placement")
    private String placement;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("style")
    private BelsatroStyle style;

    @SerializedName("image")
    private BelsatroImageData image;

    @SerializedName("frequency")
    private int frequency;

    @SerializedName("show_per_user")
    private int showPerUser;

    /**
     * Realm stores this as a list of nullable Integers, so elements may be null when they are read
     * back.
     */
    @SerializedName("positions")
    private RealmList<Integer> positions;

    /**
     * Optional window. Either Date may be null when the ad has no start or end bound.
     */
    @SerializedName("start")
    private Date start;

    @SerializedName("end")
    private Date end;

    @SerializedName("article")
    private BelsatroArticleData article;

    /**
     * This refers back to BelsatroVideoData, which itself holds AdData for its pre-roll, mid-roll,
     * post-roll and pause ads. The two models can therefore nest within each other.
     */
    @SerializedName("video")
    private BelsatroVideoData video;

    @SerializedName("admob_android")
    private AdMobData adMobAndroid;

    @Expose
    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    @SerializedName("navigation")
    private BelsatroNavigationData navigation;

    /**
     * The proxy context is injected before the timestamp setter runs. On a managed proxy that
     * setter writes through to the database.
     */
    public AdData() {
        // Realm proxy instances need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new instance, including one created while decoding, starts with the current time
        // as its update time. A later setInternalUpdateTime call can overwrite it.
        realmSet$internalUpdateTime(BelsatroUtil.time().getDateNow());
    }

    /**
     * @return Key for the ad placement.
     */
    public String getPlacement() {
        return realmGet$placement();
    }

    /**
     * @return Type of the ad.
     */
    public String getType() {
        return realmGet$type();
    }

    /**
     * @return Title of the ad.
     */
    public String getTitle() {
        return realmGet$title();
    }

    /**
     * @return Style for the ad.
     */
    public BelsatroStyle getStyle() {
        return realmGet$style();
    }

    /**
     * @return Image of the ad.
     */
    public BelsatroImageData getImage() {
        return realmGet$image();
    }

    /**
     * @return Frequency of the ad.
     */
    public int getFrequency() {
        return realmGet$frequency();
    }

    /**
     * @return Show per user count of the ad.
     */
    public int getShowPerUser() {
        return realmGet$showPerUser();
    }

    /**
     * @return Start time for the ad if any.
     */
    public Date getStart() {
        return realmGet$start();
    }

    /**
     * @return End time for the ad if any.
     */
    public Date getEnd() {
        return realmGet$end();
    }

    /**
     * @return Positions of the ad.
     */
    public RealmList<Integer> getPositions() {
        return realmGet$positions();
    }

    /**
     * @return Navigation of the ad.
     */
    public BelsatroNavigationData getNavigation() {
        return realmGet$navigation();
    }

    /**
     * @return Article of the ad.
     */
    public BelsatroArticleData getArticle() {
        return realmGet$article();
    }

    /**
     * @return Video of the ad.
     */
    public BelsatroVideoData getVideo() {
        return realmGet$video();
    }

    /**
     * @return AdMob data.
     */
    public AdMobData getAdMobAndroid() {
        return realmGet$adMobAndroid();
    }

    /**
     * @return JSON with custom data assigned for this ad.
     */
    public JSONObject getCustomData() { return realmGet$customData() != null ? realmGet$customData().getJSON() : null; }

    /**
     * Set key for placement.
     * @param placement The key.
     */
    public void setPlacement(String placement) {
        this.realmSet$placement(placement);
    }

    /**
     * Set type of the ad.
     * @param type The type.
     */
    public void setType(String type) {
        this.realmSet$type(type);
    }

    /**
     * Set title of the ad.
     * @param title The title.
     */
    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    /**
     * Set style of the ad.
     * @param style The style.
     */
    public void setStyle(BelsatroStyle style) {
        this.realmSet$style(style);
    }

    /**
     * Set image of the ad.
     * @param image The image.
     */
    public void setImage(BelsatroImageData image) {
        this.realmSet$image(image);
    }

    /**
     * Set frequency of the ad.
     * @param frequency The frequency.
     */
    public void setFrequency(int frequency) {
        this.realmSet$frequency(frequency);
    }

    /**
     * Set show per user count of the ad.
     * @param showPerUser The count.
     */
    public void setShowPerUser(int showPerUser) {
        this.realmSet$showPerUser(showPerUser);
    }

    /**
     * Set start time of the ad.
     * @param start The start time.
     */
    public void setStart(Date start) {
        this.realmSet$start(start);
    }

    /**
     * Set end time of the ad.
     * @param end The end time.
     */
    public void setEnd(Date end) {
        this.realmSet$end(end);
    }

    /**
     * Set positions of the ad.
     * @param positions The positions.
     */
    public void setPositions(RealmList<Integer> positions) {
        this.realmSet$positions(positions);
    }

    /**
     * Set article of the ad.
     * @param article The article.
     */
    public void setArticle(BelsatroArticleData article) {
        this.realmSet$article(article);
    }

    /**
     * Set video of the ad.
     * @param video The video.
     */
    public void setVideo(BelsatroVideoData video) {
        this.realmSet$video(video);
    }

    /**
     * Set AdMob data of the ad.
     * @param adMobData The AdMob data.
     */
    public void setAdMobAndroid(AdMobData adMobData) {
        this.realmSet$adMobAndroid(adMobData);
    }

    /**
     * Set navigation of the ad.
     * @param navigation The navigation.
     */
    public void setNavigation(BelsatroNavigationData navigation) {
        this.realmSet$navigation(navigation);
    }

    /**
     * Set custom data of the ad.
     * @param customData The custom data.
     */
    public void setCustomData(BelsatroCustomData customData) {
        this.realmSet$customData(customData);
    }

    /**
     * @return Last update time for any object.
     */
    @Override
    public Date getInternalUpdateTime() {
        return realmGet$internalUpdateTime();
    }

    /**
     * Set last update time for any object.
     */
    @Override
    public void setInternalUpdateTime(Date time) {
        realmSet$internalUpdateTime(time);
    }

    @Override
    public AdMobData realmGet$adMobAndroid() {
        return adMobAndroid;
    }

    @Override
    public BelsatroArticleData realmGet$article() {
        return article;
    }

    @Override
    public BelsatroCustomData realmGet$customData() {
        return customData;
    }

    @Override
    public Date realmGet$end() {
        return end;
    }

    @Override
    public int realmGet$frequency() {
        return frequency;
    }

    @Override
    public BelsatroImageData realmGet$image() {
        return image;
    }

    @Override
    public Date realmGet$internalUpdateTime() {
        return internalUpdateTime;
    }

    @Override
    public BelsatroNavigationData realmGet$navigation() {
        return navigation;
    }

    @Override
    public String realmGet$placement() {
        return placement;
    }

    /**
     * The raw RealmList type matches the generated proxy interface signature. getPositions narrows
     * it to Integer through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$positions() {
        return positions;
    }

    @Override
    public int realmGet$showPerUser() {
        return showPerUser;
    }

    @Override
    public Date realmGet$start() {
        return start;
    }

    @Override
    public BelsatroStyle realmGet$style() {
        return style;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public BelsatroVideoData realmGet$video() {
        return video;
    }

    @Override
    public void realmSet$adMobAndroid(AdMobData adMobAndroid) {
        this.adMobAndroid = adMobAndroid;
    }

    @Override
    public void realmSet$article(BelsatroArticleData article) {
        this.article = article;
    }

    @Override
    public void realmSet$customData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    @Override
    public void realmSet$end(Date end) {
        this.end = end;
    }

    @Override
    public void realmSet$frequency(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public void realmSet$image(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void realmSet$internalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    @Override
    public void realmSet$navigation(BelsatroNavigationData navigation) {
        this.navigation = navigation;
    }

    @Override
    public void realmSet$placement(String placement) {
        this.placement = placement;
    }

    @Override
    public void realmSet$positions(RealmList positions) {
        this.positions = positions;
    }

    @Override
    public void realmSet$showPerUser(int showPerUser) {
        this.showPerUser = showPerUser;
    }

    @Override
    public void realmSet$start(Date start) {
        this.start = start;
    }

    @Override
    public void realmSet$style(BelsatroStyle style) {
        this.style = style;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$video(BelsatroVideoData video) {
        this.video = video;
    }

}
