package com.belsatro.sdk.db.realm.model.purchase;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;

import io.realm.RealmObject;

/**
 * One package a shop sells, with its store product id and price in minor units. Field names are
 * the JSON keys.
 */
public class BelsatroShopPackage extends RealmObject {

    /**
     * The field names double as JSON keys, so renaming one breaks parsing.
     */
    private String package_key;
    /**
     * The store product id. The shop manager looks up the purchase token by it.
     */
    private String play_id;
    private String title;
    /**
     * In minor units: 499 is 4.99.
     */
    private int price;
    /**
     * The store's formatted price with its currency, e.g. "4.99€".
     */
    private String price_string;
    /**
     * The navigation to follow after a purchase.
     */
    private BelsatroNavigationData after_purchase_navigation;

    public BelsatroNavigationData getAfterPurchaseNavigation() {
        return after_purchase_navigation;
    }

    public String getKey() {
        return package_key;
    }

    public String getPlayId() {
        return play_id;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceString() {
        return price_string;
    }

    public String getTitle() {
        return title;
    }
}
