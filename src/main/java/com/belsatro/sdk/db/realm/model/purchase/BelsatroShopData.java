package com.belsatro.sdk.db.realm.model.purchase;

import com.belsatro.sdk.db.realm.model.consent.ConsentButton;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A shop: its type, currency and the packages it sells.
 */
public class BelsatroShopData extends RealmObject {

    /**
     * Primary key; getShop finds shops by this field name.
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("shop_type")
    @Expose
    private String shopType;

    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;

    @SerializedName("ok_button")
    @Expose
    private ConsentButton okButton;

    /**
     * Can be null; loadPackages checks for that.
     */
    @SerializedName("packages")
    @Expose
    private RealmList<BelsatroShopPackage> packages;

    public static BelsatroShopData getShop(Realm realm, String shopKey) {
        // Returns null when no stored shop has this key.
        return realm.where(BelsatroShopData.class).equalTo("key", shopKey).findFirst();
    }

    /**
     * Two decimals in the default locale, e.g. 4.5 gives "4.50".
     */
    public String formatPrice(double price) {
        // Rounds half up, so 4.999 gives "5.00". The separator depends on the locale, so the
        // result can be "4,50".
        return String.format("%.2f", price);
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getKey() {
        return key;
    }

    public ConsentButton getOkButton() {
        return okButton;
    }

    public RealmList<BelsatroShopPackage> getPackages() {
        return packages;
    }

    public String getShopType() {
        return shopType;
    }
}
