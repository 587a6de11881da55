/*
 * Describes one ad stored in Realm under its ad_key: its kind, placement, AdMob settings,
 * frequency limits, style and optional image, video, article or navigation content. Two parsers
 * build it from a server JSON object. readData makes a detached, unmanaged instance whose nested
 * objects come from their own readData methods. readAdData looks up the stored record by ad_key,
 * returns it untouched when BelsatroRealmHelper.isOutdated reports the input as outdated, and
 * otherwise writes each field into it, copying nested objects into the same Realm.
 * internalUpdateTime is stamped on every parse that is not skipped. The DataUpdateInterface
 * methods delegate to ActiveDataUtil.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.ActiveDataUtil;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroRealmInteger;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belsatro_sdk_db_realm_model_article_BelsatroAdDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

@SuppressWarnings("all")
public class BelsatroAdData extends RealmObject implements com_belsatro_sdk_db_realm_model_article_BelsatroAdDataRealmProxyInterface, DataUpdateInterface {

    private static final String TAG = "BelsatroAdData";

    /**
     * Values expected in the type field; the field is plain text, so any other string from the
     * server is stored as it is.
     */
    public interface AdType {
        String CUSTOM="custom";
        String ADMOB="admob";
        String ARTICLE="article";
        String IMAGE="image";
        String VIDEO="video";
    }

    /**
     * Values expected in admob_ad_format_android.
     */
    public interface AdMobAdType {
        String BANNER = "banner";
        String INTERSTITIAL = "interstitial";
        String NATIVE = "native";
        String REWARDED = "rewarded";
    }

    @PrimaryKey
    private String ad_key;
    /**
     * Neither parser reads this, so it keeps the stored record's value, or false on a new
     * instance, until setAsk_server is called.
     */
    private boolean ask_server;
    private BelsatroStyle style;
    private String title;

    // Example: top | bottom
    private String position;
    // Example: [1, 10]
    private RealmList<BelsatroRealmInteger> positions;

    // Example: banner | interstitial
    private String admob_ad_format_android;
    private String admob_unit_id_android;
    private int frequency;
    private int show_per_user;

    private BelsatroImageData image;
    private BelsatroVideoData video;
    private BelsatroArticleData article;
    private BelsatroNavigationData navigation;
    private String type;    // Ad type (custom, article, admob)
    private String custom_data;

    /**
     * Set to the current time by readData and by every readAdData pass that is not skipped as
     * outdated; exposed through DataUpdateInterface.
     */
    private Date internalUpdateTime;

    /**
     * Reads one whole JSON object from the stream with BelsatroUtil.api().readJsonObject and hands
     * it to the JsonObject overload, so the same lookup, outdated check and field copy apply.
     */
    public static BelsatroAdData readAdData(Realm realm, JsonReader response) {
        return readAdData(realm, BelsatroUtil.api().readJsonObject(response));
    }

    /**
     * Values expected in the position field.
     */
    public interface AdPosition {
        String TOP="top";
        String BOTTOM="bottom";
        String OVER="over";
    }

    /**
     * Builds a new unmanaged instance and never touches Realm. Without an "ad_key" entry it
     * returns null, whatever else the input holds. Keys not listed in the switch are ignored. Each
     * handled value must have the JSON shape its case reads, e.g. "frequency" a number and
     * "custom_data" an object, or the Gson accessor throws.
     */
    public static BelsatroAdData readData(JsonObject input) {
        if (input == null) {
            return null;
        }

        JsonElement ad_key_val = input.get("ad_key");
        if (ad_key_val == null) {
            return null;
        }

        String ad_key = ad_key_val.getAsString();
        BelsatroAdData data = new BelsatroAdData();
        data.setAd_key(ad_key); // Store ad key in here
        data.setInternalUpdateTime(new Date());

        for (Map.Entry<String, JsonElement> entry : input.entrySet()) {
            String key = entry.getKey();
            switch (key) {

                case "custom_data":
                    data.setCustom_data(entry.getValue().getAsJsonObject().toString());
                    break;

                case "title":
                    data.setTitle(entry.getValue().getAsString());
                    break;

                case "position":
                    data.setPosition(entry.getValue().getAsString());
                    break;

                // A fresh list replaces any earlier one. For example, [1, 10] becomes two
                // BelsatroRealmInteger entries holding 1 and 10, in that order. Here the entries
                // stay unmanaged.
                case "positions":
                    RealmList<BelsatroRealmInteger> positionList = new RealmList<>();
                    JsonArray positions = entry.getValue().getAsJsonArray();
                    if (positions != null) {
                        for (int i=0; i<positions.size(); i++) {
                            BelsatroRealmInteger rInt = new BelsatroRealmInteger();
                            rInt.setValue(positions.get(i).getAsInt());
                            positionList.add(rInt);
                        }
                    }
                    data.setPositions(positionList);
                    break;

                case "admob_ad_format_android":
                    data.setAdmob_ad_format_android(entry.getValue().getAsString());
                    break;

                case "admob_unit_id_android":
                    data.setAdmob_unit_id_android(entry.getValue().getAsString());
                    break;

                case "frequency":
                    data.setFrequency(entry.getValue().getAsInt());
                    break;

                case "show_per_user":
                    data.setShow_per_user(entry.getValue().getAsInt());
                    break;

                case "type":
                    data.setType(entry.getValue().getAsString());
                    break;

                // Nested content is built by each class's own readData, so nothing in this parser
                // is written to Realm.
                case "image":
                    BelsatroImageData adImage = BelsatroImageData.readData(entry.getValue().getAsJsonObject());
                    data.setImage(adImage);
                    break;

                case "video":
                    BelsatroVideoData adVideo = BelsatroVideoData.readData(entry.getValue().getAsJsonObject());
                    data.setVideo(adVideo);
                    break;

                case "article":
                    BelsatroArticleData adArticle = BelsatroArticleData.readData(entry.getValue().getAsJsonObject());
                    data.setArticle(adArticle);
                    break;

                case "navigation":
                    BelsatroNavigationData adNavigation = BelsatroNavigationData.readData(entry.getValue().getAsJsonObject());
                    data.setNavigation(adNavigation);
                    break;

                case "style":
                    data.setStyle(BelsatroStyle.readData(entry.getValue().getAsJsonObject()));
                    break;
            }
        }

        return data;
    }

    /**
     * Needs an open write transaction on realm, since nested objects and position entries are
     * copied into it. When a stored record exists, the setters below write straight into it. When
     * none exists, a new unmanaged instance is returned: its nested objects are already in Realm,
     * but the ad itself is not.
     */
    public static BelsatroAdData readAdData(Realm realm, JsonObject input) {
        if (input == null) {
            return null;
        }

        JsonElement ad_key_val = input.get("ad_key");
        if (ad_key_val == null) {
            return null;
        }

        String ad_key = ad_key_val.getAsString();

        BelsatroAdData data = (BelsatroAdData) BelsatroRealmHelper.getWithPrimaryKey(realm, BelsatroAdData.class, ad_key);

        // Only an existing record can be skipped; a missing one is always parsed. isOutdated is
        // given the record, the key name "updated" and the raw input.
        if(data != null && BelsatroRealmHelper.isOutdated(data, "updated", input)) {
            return data;
        }

        if (data == null) {
            data = new BelsatroAdData();
            data.setAd_key(ad_key);
        }
        // Stamped before the field loop, so even an input holding only ad_key refreshes the time.
        data.setInternalUpdateTime(new Date());

        for (Map.Entry<String, JsonElement> entry : input.entrySet()) {
            String key = entry.getKey();
            switch (key) {

                case "custom_data":
                    data.setCustom_data(entry.getValue().getAsJsonObject().toString());
                    break;

                case "title":
                    data.setTitle(entry.getValue().getAsString());
                    break;

                case "position":
                    data.setPosition(entry.getValue().getAsString());
                    break;

                // Unlike readData, each integer is copied into Realm before it is linked. This
                // lets the list be set on a managed record.
                case "positions":
                    RealmList<BelsatroRealmInteger> positionList = new RealmList<>();
                    JsonArray positions = entry.getValue().getAsJsonArray();
                    if (positions != null) {
                        for (int i=0; i<positions.size(); i++) {
                            BelsatroRealmInteger rInt = new BelsatroRealmInteger();
                            rInt.setValue(positions.get(i).getAsInt());
                            positionList.add(realm.copyToRealm(rInt));
                        }
                    }
                    data.setPositions(positionList);
                    break;

                case "admob_ad_format_android":
                    data.setAdmob_ad_format_android(entry.getValue().getAsString());
                    break;

                case "admob_unit_id_android":
                    data.setAdmob_unit_id_android(entry.getValue().getAsString());
                    break;

                case "frequency":
                    data.setFrequency(entry.getValue().getAsInt());
                    break;

                case "show_per_user":
                    data.setShow_per_user(entry.getValue().getAsInt());
                    break;

                case "type":
                    data.setType(entry.getValue().getAsString());
                    break;

                case "image":
                    // Image, video and article use copyToRealmOrUpdate, which overwrites a stored
                    // object with the same primary key instead of failing.
                    BelsatroImageData adImage = realm.copyToRealmOrUpdate(BelsatroImageData.readSingleImage(realm, entry.getValue().getAsJsonObject()));
                    data.setImage(adImage);
                    break;

                case "video":
                    BelsatroVideoData adVideo = realm.copyToRealmOrUpdate(BelsatroVideoData.readSingleVideo(realm, entry.getValue().getAsJsonObject()));
                    data.setVideo(adVideo);
                    break;

                case "article":
                    BelsatroArticleData adArticle = realm.copyToRealmOrUpdate(BelsatroArticleData.readSingleArticle(realm, entry.getValue().getAsJsonObject()));
                    data.setArticle(adArticle);
                    break;

                case "navigation":
                    // Navigation and style use copyToRealm, which throws if the class has a
                    // primary key and an object with that key is already stored.
                    BelsatroNavigationData adNavigation = realm.copyToRealm(BelsatroNavigationData.readNavigation(realm, entry.getValue().getAsJsonObject()));
                    data.setNavigation(adNavigation);
                    break;

                case "style":
                    data.setStyle(realm.copyToRealm(BelsatroStyle.readStyle(realm, entry.getValue().getAsJsonObject())));
                    break;
            }
        }

        return data;
    }

    public BelsatroAdData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the stored ad whose ad_key equals the argument, or null when none matches. It uses a
     * plain query rather than the primary-key helper used by readAdData.
     */
    public static BelsatroAdData getAd(Realm realm, String ad_key) {
        return realm.where(BelsatroAdData.class).equalTo("ad_key", ad_key).findFirst();
    }

    public String getAd_key() {
        return realmGet$ad_key();
    }

    public void setAd_key(String ad_key) {
        realmSet$ad_key(ad_key);
    }

    public boolean isAsk_server() {
        return realmGet$ask_server();
    }

    public void setAsk_server(boolean ask_server) {
        realmSet$ask_server(ask_server);
    }

    public BelsatroStyle getStyle() {
        return realmGet$style();
    }

    public void setStyle(BelsatroStyle style) {
        realmSet$style(style);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getPosition() {
        return realmGet$position();
    }

    public void setPosition(String position) {
        realmSet$position(position);
    }

    public RealmList<BelsatroRealmInteger> getPositions() {
        return realmGet$positions();
    }

    public void setPositions(RealmList<BelsatroRealmInteger> positions) {
        realmSet$positions(positions);
    }

    public String getAdmob_ad_format_android() {
        return realmGet$admob_ad_format_android();
    }

    public void setAdmob_ad_format_android(String admob_ad_format_android) {
        realmSet$admob_ad_format_android(admob_ad_format_android);
    }

    public String getAdmob_unit_id_android() {
        return realmGet$admob_unit_id_android();
    }

    public void setAdmob_unit_id_android(String adMob_unit_id_android) {
        realmSet$admob_unit_id_android(adMob_unit_id_android);
    }

    public int getFrequency() {
        return realmGet$frequency();
    }

    public void setFrequency(int frequency) {
        realmSet$frequency(frequency);
    }

    public int getShow_per_user() {
        return realmGet$show_per_user();
    }

    public void setShow_per_user(int show_per_user) {
        realmSet$show_per_user(show_per_user);
    }

    public BelsatroImageData getImage() {
        return realmGet$image();
    }

    public void setImage(BelsatroImageData image) {
        realmSet$image(image);
    }

    public BelsatroVideoData getVideo() {
        return realmGet$video();
    }

    public void setVideo(BelsatroVideoData video) {
        realmSet$video(video);
    }

    public BelsatroArticleData getArticle() {
        return realmGet$article();
    }

    public void setArticle(BelsatroArticleData article) {
        realmSet$article(article);
    }

    public BelsatroNavigationData getNavigation() {
        return realmGet$navigation();
    }

    public void setNavigation(BelsatroNavigationData navigation) {
        realmSet$navigation(navigation);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * Parses the stored text again on every call, so edits to the returned object are not saved.
     * Returns null when nothing is stored, and also when the text is not valid JSON, in which case
     * it logs a warning.
     */
    public JSONObject getCustom_data() {
        try {
            if (realmGet$custom_data() == null) {
                return null;
            }
            return new JSONObject(realmGet$custom_data());
        } catch (JSONException e) {
            Logger2.w(TAG, "Unable to make custom data JSON");
        }

        return null;
    }

    public void setCustom_data(String custom_data) {
        realmSet$custom_data(custom_data);
    }

    @Override
    public Date getInternalUpdateTime() {
        return realmGet$internalUpdateTime();
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        realmSet$internalUpdateTime(internalUpdateTime);
    }

    /**
     * The active update time and hasActiveData are both computed by ActiveDataUtil from this whole
     * object.
     */
    @Override
    public Date getInternalActiveUpdateTime() {
        return ActiveDataUtil.getActiveUpdateTime(this);
    }

    @Override
    public boolean hasActiveData() {
        return ActiveDataUtil.hasActiveData(this);
    }

    @Override
    public String realmGet$ad_key() {
        return ad_key;
    }

    @Override
    public String realmGet$admob_ad_format_android() {
        return admob_ad_format_android;
    }

    @Override
    public String realmGet$admob_unit_id_android() {
        return admob_unit_id_android;
    }

    @Override
    public BelsatroArticleData realmGet$article() {
        return article;
    }

    @Override
    public boolean realmGet$ask_server() {
        return ask_server;
    }

    @Override
    public String realmGet$custom_data() {
        return custom_data;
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
    public String realmGet$position() {
        return position;
    }

    /**
     * Uses the raw RealmList type, unlike the typed getPositions that wraps it.
     */
    @Override
    public RealmList realmGet$positions() {
        return positions;
    }

    @Override
    public int realmGet$show_per_user() {
        return show_per_user;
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
    public void realmSet$ad_key(String ad_key) {
        this.ad_key = ad_key;
    }

    @Override
    public void realmSet$admob_ad_format_android(String admob_ad_format_android) {
        this.admob_ad_format_android = admob_ad_format_android;
    }

    @Override
    public void realmSet$admob_unit_id_android(String admob_unit_id_android) {
        this.admob_unit_id_android = admob_unit_id_android;
    }

    @Override
    public void realmSet$article(BelsatroArticleData article) {
        this.article = article;
    }

    @Override
    public void realmSet$ask_server(boolean ask_server) {
        this.ask_server = ask_server;
    }

    @Override
    public void realmSet$custom_data(String custom_data) {
        this.custom_data = custom_data;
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
    public void realmSet$position(String position) {
        this.position = position;
    }

    @Override
    public void realmSet$positions(RealmList positions) {
        this.positions = positions;
    }

    @Override
    public void realmSet$show_per_user(int show_per_user) {
        this.show_per_user = show_per_user;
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
