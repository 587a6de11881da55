/*
 * Declares one realmGet$/realmSet$ pair per field of a feed record as Realm stores it: key and
 * title, page and custom data, four timestamps, a count and layout values, the article slots
 * (pinned list, scheduled, header, footer), style, ad data and a TeltaLioData link. Realm proxy
 * classes implement such interfaces so each field read or write goes through the stored object.
 */
package io.realm;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.feed.TeltaLioData;

import java.util.Date;

public interface com_belsatro_sdk_db_realm_model_feed_BelsatroFeedDataRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public BelsatroFeedPageData realmGet$page();
    public void realmSet$page(BelsatroFeedPageData value);
    public BelsatroCustomData realmGet$customData();
    public void realmSet$customData(BelsatroCustomData value);
    /**
     * The four Date fields are separate values; nothing in this contract ties them together or
     * fixes their order.
     */
    public Date realmGet$updated();
    public void realmSet$updated(Date value);
    public Date realmGet$created();
    public void realmSet$created(Date value);
    public Date realmGet$firebaseDataUpdate();
    public void realmSet$firebaseDataUpdate(Date value);
    public Date realmGet$internalUpdateTime();
    public void realmSet$internalUpdateTime(Date value);
    /**
     * totalCount and dividerHeight are primitive ints and isCombineFeed is a boolean, so these
     * getters can never return null.
     */
    public int realmGet$totalCount();
    public void realmSet$totalCount(int value);
    /**
     * pinnedItems is a RealmList of articles; scheduledItems, despite its plural name, holds one
     * BelsatroArticleData.
     */
    public RealmList<BelsatroArticleData> realmGet$pinnedItems();
    public void realmSet$pinnedItems(RealmList<BelsatroArticleData> value);
    public BelsatroArticleData realmGet$scheduledItems();
    public void realmSet$scheduledItems(BelsatroArticleData value);
    public boolean realmGet$isCombineFeed();
    public void realmSet$isCombineFeed(boolean value);
    public int realmGet$dividerHeight();
    public void realmSet$dividerHeight(int value);
    /**
     * Header and footer each hold a single article of the same type as the pinned items, set or
     * replaced as one object.
     */
    public BelsatroArticleData realmGet$header();
    public void realmSet$header(BelsatroArticleData value);
    public BelsatroArticleData realmGet$footer();
    public void realmSet$footer(BelsatroArticleData value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
    public AdData realmGet$adData();
    public void realmSet$adData(AdData value);
    public TeltaLioData realmGet$teltaLio();
    public void realmSet$teltaLio(TeltaLioData value);
}
