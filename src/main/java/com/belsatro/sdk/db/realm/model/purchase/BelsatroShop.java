/*
 * Keeps one purchase shop as a Realm object and builds or refreshes it from server JSON. readShop
 * looks the shop up by its shop_key primary key and returns the stored copy untouched when the
 * incoming data is judged outdated. Otherwise it writes each recognised JSON field onto the shop,
 * parsing the nested article, image, style, packages and payment methods with their own readers
 * and copying them into the Realm. Other code then reads the fields through getters, takes the
 * first package, formats prices and checks local ownership against recorded purchases.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroRealmString;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.Map;

import com.google.gson.stream.JsonReader;

/**
 * Represents one purchase shop.
 * <p>
 * Each shop has a list of packages to buy.
 */
public class BelsatroShop extends RealmObject implements DataUpdateInterface {

    /**
     * Matches the shop_key field exactly and returns the first match, or null when no shop with
     * that key is stored; shop_key is the primary key, so at most one row can match.
     */
    public static BelsatroShop getShop(Realm realm, String shopKey) {
        return realm.where(BelsatroShop.class).equalTo("shop_key", shopKey).findFirst();
    }

    /**
     * Reads one JSON object from the stream through BelsatroUtil and hands it to the JsonObject
     * overload, so both entry points share the same lookup and update rules.
     */
    public static BelsatroShop readShop(Realm realm, JsonReader jsonResult) {
        return readShop(realm, BelsatroUtil.api().readJsonObject(jsonResult));
    }

    /**
     * Each copyToRealm and copyToRealmOrUpdate call below needs an open write transaction on
     * realm, as Realm requires. A shop found in the Realm is managed and is edited in place. A new
     * shop is built unmanaged and returned without being copied into the Realm, so the caller
     * decides how to store it. Only keys named in the switch are read, and any others are ignored.
     */
    public static BelsatroShop readShop(Realm realm, JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // Get primary key
        JsonElement jShopKey = jsonObject.get("shop_key");
        if (jShopKey == null) {
            // If there isn't primary key then object is not valid
            return null;
        }

        // Check if we already have this object in the database
        String primaryValue = jShopKey.getAsString();
        // Looks for a stored shop with the same key, so an update edits that row rather than
        // building a second one.
        BelsatroShop shop = (BelsatroShop) BelsatroRealmHelper.getWithPrimaryKey(realm, BelsatroShop.class, primaryValue);
        // If we already have this object and the incoming data is outdated, then we are done here
        if (shop != null && BelsatroRealmHelper.isOutdated(shop, "updated", jsonObject)) {
            // Stale data is dropped whole: no field, nested object or internal update time is
            // touched.
            return shop;
        }

        // If we don't then we have to make it
        if (shop == null) {
            shop = new BelsatroShop();
            shop.setShop_key(primaryValue);
        }

        // Record update time
        shop.setInternalUpdateTime(new Date());

        // internalUpdateTime has just been stamped with the current time, so it marks the last
        // accepted update, not the server's updated value. A key missing from the JSON leaves the
        // existing field as it was.
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            switch (entry.getKey()) {
                case "created": {
                    String value = entry.getValue().getAsString();
                    // An empty created string keeps the earlier date instead of clearing it;
                    // updated below follows the same rule.
                    if (!TextUtils.isEmpty(value)) {
                        shop.setCreated(BelsatroUtil.time().parseServerTime(value));
                    }
                    break;
                }
                case "updated": {
                    String value = entry.getValue().getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        shop.setUpdated(BelsatroUtil.time().parseServerTime(value));
                    }
                    break;
                }
                case "shop_type": {
                    shop.setShop_type(entry.getValue().getAsString());
                    break;
                }
                case "payment_methods": {
                    // A fresh list replaces the old one, so the stored methods become exactly
                    // those in this array; e.g. an array of two strings gives a list of two, each
                    // wrapped as a BelsatroRealmString and copied into the Realm.
                    RealmList<BelsatroRealmString> paymentMethods = new RealmList<>();
                    JsonArray jarr = entry.getValue().getAsJsonArray();
                    for (int i=0; i<jarr.size(); i++) {
                        BelsatroRealmString method = BelsatroRealmString.of(jarr.get(i).getAsString());
                        paymentMethods.add(realm.copyToRealm(method));
                    }
                    shop.setPayment_methods(paymentMethods);
                    break;
                }
                case "title_template": {
                    shop.setTitle_template(entry.getValue().getAsString());
                    break;
                }
                case "description_template": {
                    shop.setDescription_template(entry.getValue().getAsString());
                    break;
                }
                case "ok_button_template": {
                    shop.setOk_button_template(entry.getValue().getAsString());
                    break;
                }
                case "currency_symbol": {
                    shop.setCurrency_symbol(entry.getValue().getAsString());
                    break;
                }
                case "currency": {
                    shop.setCurrency(entry.getValue().getAsString());
                    break;
                }
                case "currency_template": {
                    shop.setCurrency_template(entry.getValue().getAsString());
                    break;
                }
                case "article": {
                    BelsatroArticleData article = BelsatroArticleData.readSingleArticle(realm, entry.getValue().getAsJsonObject());
                    // readSingleArticle can return null, and then the previous article link stays
                    // as it was.
                    if (article != null) {
                        shop.setArticle(realm.copyToRealmOrUpdate(article));
                    }
                    break;
                }
                case "image": {
                    // The image reader's result goes straight to copyToRealmOrUpdate, which, as
                    // Realm defines it, updates an object already stored under the same primary
                    // key instead of adding a second one.
                    shop.setImage(realm.copyToRealmOrUpdate(BelsatroImageData.readSingleImage(realm, entry.getValue().getAsJsonObject())));
                    break;
                }
                case "style": {
                    BelsatroStyle style = BelsatroStyle.readStyle(realm, entry.getValue().getAsJsonObject());
                    if (style != null) {
                        // Unlike article and image, style is added with copyToRealm rather than
                        // merged by key.
                        shop.setStyle(realm.copyToRealm(style));
                    }
                    break;
                }
                case "packages": {
                    // Packages are rebuilt like payment methods: entries the package reader
                    // returns as null are skipped, so three JSON entries with one rejected give a
                    // list of two, and the old list is replaced.
                    RealmList<BelsatroShopPackage> pkgs = new RealmList<>();
                    JsonArray jarr = entry.getValue().getAsJsonArray();
                    for (int i=0; i<jarr.size(); i++) {
                        BelsatroShopPackage pkg = BelsatroShopPackage.readPackage(realm, jarr.get(i).getAsJsonObject());
                        if (pkg != null) {
                            pkgs.add(realm.copyToRealm(pkg));
                        }
                    }
                    shop.setPackages(pkgs);
                    break;
                }
            }
        }

        return shop;
    }

    /**
     * Primary key used by getShop and readShop for lookups; readShop sets it only on a newly built
     * shop.
     */
    @PrimaryKey
    private String shop_key;
    private String title_template;
    private String description_template;
    private String ok_button_template;
    private String shop_type;
    private BelsatroArticleData article;
    private RealmList<BelsatroRealmString> payment_methods;
    private BelsatroImageData image;
    private BelsatroStyle style;
    private RealmList<BelsatroShopPackage> packages;
    private String currency;
    private String currency_symbol;
    private String currency_template;
    private Date created;
    private Date updated;
    /**
     * internalUpdateTime is stamped by readShop on each accepted update, while
     * internalMyPurchaseUpdateTime is set only through its own setter and never by readShop.
     */
    private Date internalUpdateTime;
    private Date internalMyPurchaseUpdateTime;

    public BelsatroShop() {
    }

    // Returns the first package, or null if there are no packages
    public BelsatroShopPackage findFirstPackage() {
        RealmList<BelsatroShopPackage> pkgs = getPackages();
        if (pkgs == null || pkgs.isEmpty()) {
            return null;
        }
        return pkgs.get(0);
    }

    public String formatPrice(double price) {
        // Formats with the default locale and rounds to two decimals, e.g. 3.5 gives "3.50" and
        // 2.999 gives "3.00"; no currency symbol or template is applied here.
        String priceStr = String.format("%.2f", price);
        return priceStr;
    }

    public BelsatroArticleData getArticle() {
        return article;
    }

    public Date getCreated() {
        return created;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getCurrency_template() {
        return currency_template;
    }

    public String getDescription_template() {
        return description_template;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public Date getInternalMyPurchaseUpdateTime() {
        return internalMyPurchaseUpdateTime;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getOk_button_template() {
        return ok_button_template;
    }

    public RealmList<BelsatroShopPackage> getPackages() {
        return packages;
    }

    public RealmList<BelsatroRealmString> getPayment_methods() {
        return payment_methods;
    }

    public String getShop_key() {
        return shop_key;
    }

    public String getShop_type() {
        return shop_type;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getTitle_template() {
        return title_template;
    }

    public Date getUpdated() {
        return updated;
    }

    public boolean ownsThisShopContentLocally(Realm realm) {
        // Only single-permanent-item shops can count as owned: such a shop is owned when at least
        // one purchase for this shop_key is recorded in the local Realm. Every other shop type
        // returns false, whatever purchases exist.
        if (ShopType.SINGLE_PERMANENT_ITEM.equals(getShop_type())) {
            return !BelsatroPurchaseData.getShopPurchases(realm, getShop_key()).isEmpty();
        }

        return false;
    }

    public void setArticle(BelsatroArticleData article) {
        this.article = article;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setCurrency_template(String currency_template) {
        this.currency_template = currency_template;
    }

    public void setDescription_template(String description_template) {
        this.description_template = description_template;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    /**
     * Returns this so calls can be chained; setShop_type does the same.
     */
    public BelsatroShop setInternalMyPurchaseUpdateTime(Date internalMyPurchaseUpdateTime) {
        this.internalMyPurchaseUpdateTime = internalMyPurchaseUpdateTime;
        return this;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setOk_button_template(String ok_button_template) {
        this.ok_button_template = ok_button_template;
    }

    public void setPackages(RealmList<BelsatroShopPackage> packages) {
        this.packages = packages;
    }

    public void setPayment_methods(RealmList<BelsatroRealmString> payment_methods) {
        this.payment_methods = payment_methods;
    }

    public void setShop_key(String shop_key) {
        this.shop_key = shop_key;
    }

    public BelsatroShop setShop_type(String shop_type) {
        this.shop_type = shop_type;
        return this;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setTitle_template(String title_template) {
        this.title_template = title_template;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * The shop_type strings the server sends; readShop stores the raw string without checking it
     * against these.
     */
    public interface ShopType {
        String PARTICIPANT_VOTE = "participant_vote";
        String PERMANENT_ITEMS = "permanent_items";
        String SUBSCRIPTIONS = "subscriptions";
        String SINGLE_PERMANENT_ITEM = "single_permanent_item";
    }

}
