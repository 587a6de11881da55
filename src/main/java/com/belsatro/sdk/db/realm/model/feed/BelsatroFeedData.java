package com.belsatro.sdk.db.realm.model.feed;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A feed keyed by "key": its look, optional header and footer articles, its first page and the
 * inner navigation (teltaLio) shown with it.
 */
public class BelsatroFeedData extends RealmObject implements DataUpdateInterface {

    /**
     * Primary key; getFeedData finds feeds by the field name "key", so renaming this field breaks
     * that lookup.
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("divider_height")
    @Expose
    private int dividerHeight;

    @SerializedName("ad")
    @Expose
    private AdData adData;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("header")
    @Expose
    private BelsatroArticleData header;

    @SerializedName("footer")
    @Expose
    private BelsatroArticleData footer;

    @SerializedName("page")
    @Expose
    private BelsatroFeedPageData page;

    @SerializedName("telta_lio")
    @Expose
    private TeltaLioData teltaLio;

    /**
     * The latest change time Firebase reported for this feed.
     */
    private Date firebaseDataUpdate;

    /**
     * Set in the constructor, so a feed counts as updated when it was built or parsed.
     * setInternalUpdateTime replaces the value.
     */
    private Date internalUpdateTime;

    public BelsatroFeedData() {
        // Gson uses this no-argument constructor, so parsed feeds get this time too.
        this.internalUpdateTime = new Date();
    }

    /**
     * Returns null when no stored feed has this key.
     */
    public static BelsatroFeedData getFeedData(Realm realm, String feedKey) {
        // The string "key" must match the primary key field's name.
        return realm.where(BelsatroFeedData.class).equalTo("key", feedKey).findFirst();
    }

    public static BelsatroFeedData parseSingleFeed(Realm realm, JsonReader input) {
        // Reads one whole JSON object from the stream, then parses it with the overload below.
        return parseSingleFeed(realm, BelsatroUtil.api().readJsonObject(input));
    }

    public static BelsatroFeedData parseSingleFeed(Realm realm, JsonObject root) {
        // Returns a plain object that is not yet stored in the Realm; the caller must copy it in.
        return BelsatroRealm.getGsonParser().fromJson(root, BelsatroFeedData.class);
    }

    public AdData getAd() {
        return adData;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public BelsatroArticleData getFooter() {
        return footer;
    }

    public BelsatroArticleData getHeader() {
        return header;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public BelsatroFeedPageData getPage() {
        return page;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public TeltaLioData getTeltaLio() {
        return teltaLio;
    }

    public void setFirebaseDataUpdate(Date firebaseDataUpdate) {
        this.firebaseDataUpdate = firebaseDataUpdate;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }
}
