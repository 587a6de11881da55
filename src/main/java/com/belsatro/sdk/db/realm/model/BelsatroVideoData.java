/*
 * Models a video record that Gson decodes from JSON and Realm stores. Static helpers look a video
 * up by its video_id, parse a JsonObject through the shared BelsatroRealm Gson parser, or test
 * whether a video has a url or embed to show. Every public getter and setter goes through the
 * matching realmGet$ or realmSet$ method. Here those touch the plain field, but on a Realm-managed
 * proxy they are overridden to read and write the database. The thumbnail also backs the image
 * contract, which feeds BelsatroUtil.image() when an ImageRequest is built.
 */
package com.belsatro.sdk.db.realm.model;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.JsonObject;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import android.text.TextUtils;

import image.ImageRequest;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_BelsatroVideoDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import chooser.ImageChooserOptions;


/**
 * Realm model for one video entry, filled from JSON by Gson through the SerializedName names and
 * stored through the realmGet$ and realmSet$ accessors. It also acts as an image identifier by
 * handing out its thumbnail.
 */
public class BelsatroVideoData extends RealmObject implements ImageIdentifierInterface,
        com_belsatro_sdk_db_realm_model_BelsatroVideoDataRealmProxyInterface {
    private static final String TAG = BelsatroVideoData.class.getSimpleName();

    /**
     * Looks up by the stored field "video_id"; with no primary key, the first stored copy of that
     * id is returned.
     */
    public static BelsatroVideoData getSingleVideo(Realm database, String id) {
        // Realm's findFirst returns null when no stored video has this id, so callers must handle
        // a null result.
        return database.where(BelsatroVideoData.class).equalTo("video_id", id).findFirst();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. So a video with url null and embed "abc"
     * passes, while one whose url and embed are both "" fails, as does a null video.
     */
    public static boolean hasVideo(BelsatroVideoData video) {
        return video != null && (!TextUtils.isEmpty(video.getUrl()) || !TextUtils.isEmpty(video.getEmbed()));
    }

    /**
     * Gson builds a plain BelsatroVideoData through the no-arg constructor. The result is not
     * managed by Realm until it is copied into a database, so its realmGet$ and realmSet$ calls
     * work on the Java fields.
     */
    public static BelsatroVideoData readData(JsonObject json) {
        return BelsatroRealm.getGsonParser().fromJson(json, BelsatroVideoData.class);
    }

    /**
     * Decodes the JSON exactly as readData does and returns the same kind of unmanaged object.
     */
    public static BelsatroVideoData readSingleVideo(Realm database, JsonObject json) {
        return BelsatroRealm.getGsonParser().fromJson(json, BelsatroVideoData.class);
    }

    /**
     * The query in getSingleVideo names this field by the string "video_id", so renaming the Java
     * field would break that lookup.
     */
    @Expose
    @SerializedName("video_id")
    private String video_id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("embed")
    private String embed;

    @Expose
    @SerializedName("source")
    private String source;

    /**
     * A primitive int, so a JSON record without "duration" leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("duration")
    private int duration;

    @Expose
    @SerializedName("style")
    private BelsatroStyle style;

    /**
     * Each of the four ad slots (preroll, midroll, postroll, pause) is its own AdData link, and
     * any of them may be null when the JSON omits it.
     */
    @Expose
    @SerializedName("ad_preroll")
    private AdData adPrerollData;

    @Expose
    @SerializedName("ad_midroll")
    private AdData adMidrollData;

    @Expose
    @SerializedName("ad_postroll")
    private AdData adPostrollData;

    @Expose
    @SerializedName("ad_pause")
    private AdData adPauseData;

    /**
     * Besides being a plain field, the thumbnail is what getImage and getImageKey hand out for the
     * image contract.
     */
    @Expose
    @SerializedName("thumbnail")
    private BelsatroImageData thumbnail;

    @Expose
    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    /**
     * Gson and Realm both create instances through this no-arg constructor, so it must stay public
     * and take no parameters.
     */
    public BelsatroVideoData() {
        // Realm proxy instances need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$ rather than the field lets a managed proxy return the stored
     * value. A direct field read on a managed object would see only the Java default.
     */
    public String getVideo_id() {
        return realmGet$video_id();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public String getEmbed() {
        return realmGet$embed();
    }

    public String getSource() {
        return realmGet$source();
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public BelsatroStyle getStyle() {
        return realmGet$style();
    }

    public BelsatroImageData getThumbnail() {
        return realmGet$thumbnail();
    }

    public AdData getAdMidroll() {
        return realmGet$adMidrollData();
    }

    public AdData getAdPause() {
        return realmGet$adPauseData();
    }

    public AdData getAdPostroll() {
        return realmGet$adPostrollData();
    }

    public AdData getAdPreroll() {
        return realmGet$adPrerollData();
    }

    /**
     * Returns null when no custom data is attached. Otherwise it passes through the JSONObject
     * built by BelsatroCustomData.
     */
    public JSONObject getCustomData() { return realmGet$customData() != null ? realmGet$customData().getJSON() : null; }

    /**
     * No public setter exists for video_id; it is only set from JSON or through realmSet$video_id.
     * On a managed object, Realm requires an open write transaction for these setters.
     */
    public void setType(String type) {
        this.realmSet$type(type);
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public void setUrl(String url) {
        this.realmSet$url(url);
    }

    public void setEmbed(String embed) {
        this.realmSet$embed(embed);
    }

    public void setSource(String source) {
        this.realmSet$source(source);
    }

    public void setDuration(int duration) {
        this.realmSet$duration(duration);
    }

    public void setStyle(BelsatroStyle style) {
        this.realmSet$style(style);
    }

    public void setThumbnail(BelsatroImageData thumbnail) {
        this.realmSet$thumbnail(thumbnail);
    }

    public void setAdPreroll(AdData adPrerollData) {
        this.realmSet$adPrerollData(adPrerollData);
    }

    public void setAdMidroll(AdData adMidrollData) {
        this.realmSet$adMidrollData(adMidrollData);
    }

    public void setAdPostroll(AdData adPostrollData) {
        this.realmSet$adPostrollData(adPostrollData);
    }

    public void setAdPause(AdData adPauseData) {
        this.realmSet$adPauseData(adPauseData);
    }

    public void setCustomData(BelsatroCustomData customData) {
        this.realmSet$customData(customData);
    }

    @Override
    public BelsatroImageData getImage() {
        // The thumbnail doubles as the image, so a video with no thumbnail reports a null image.
        return getThumbnail();
    }

    @Override
    public String getImageKey() {
        // Returns null when there is no thumbnail; otherwise it passes on whatever key the
        // thumbnail reports.
        return realmGet$thumbnail() != null ? realmGet$thumbnail().getImageKey() : null;
    }

    @Override
    public final image.ImageRequest getImageChooser() {
        // Does the same delegation as the interface default but is final, so no subclass can
        // change how the chooser is built.
        return BelsatroUtil.image().getImageChooser(this);
    }

    @Override
    public final image.ImageRequest getImageChooser(ImageChooserOptions options) {
        return BelsatroUtil.image().getImageChooser(this, options);
    }

    /**
     * These realmGet$ and realmSet$ bodies only touch the Java fields. Realm's generated proxy
     * overrides them for managed objects, which is why the public accessors call them instead of
     * the fields.
     */
    @Override
    public AdData realmGet$adMidrollData() {
        return adMidrollData;
    }

    @Override
    public AdData realmGet$adPauseData() {
        return adPauseData;
    }

    @Override
    public AdData realmGet$adPostrollData() {
        return adPostrollData;
    }

    @Override
    public AdData realmGet$adPrerollData() {
        return adPrerollData;
    }

    @Override
    public BelsatroCustomData realmGet$customData() {
        return customData;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$embed() {
        return embed;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public BelsatroStyle realmGet$style() {
        return style;
    }

    @Override
    public BelsatroImageData realmGet$thumbnail() {
        return thumbnail;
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
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$adMidrollData(AdData adMidrollData) {
        this.adMidrollData = adMidrollData;
    }

    @Override
    public void realmSet$adPauseData(AdData adPauseData) {
        this.adPauseData = adPauseData;
    }

    @Override
    public void realmSet$adPostrollData(AdData adPostrollData) {
        this.adPostrollData = adPostrollData;
    }

    @Override
    public void realmSet$adPrerollData(AdData adPrerollData) {
        this.adPrerollData = adPrerollData;
    }

    @Override
    public void realmSet$customData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$embed(String embed) {
        this.embed = embed;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public void realmSet$style(BelsatroStyle style) {
        this.style = style;
    }

    @Override
    public void realmSet$thumbnail(BelsatroImageData thumbnail) {
        this.thumbnail = thumbnail;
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
    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * The video_id pair follows the same pattern and is the accessor the generated proxy uses for
     * the field that getSingleVideo queries.
     */
    @Override
    public String realmGet$video_id() {
        return video_id;
    }

    @Override
    public void realmSet$video_id(String video_id) {
        this.video_id = video_id;
    }

}
