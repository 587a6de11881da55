/*
 * Holds one purchase record as a Realm-persisted object, keyed by shop_purchase_key, with an icon
 * and a subscription stored as linked Realm objects. Every field is reached through a plain getter
 * and setter. It satisfies DataUpdateInterface by keeping internalUpdateTime itself and handing
 * this object to ActiveDataUtil for the active-data checks. The class is marked deprecated.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ActiveDataUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

@Deprecated
public class MyShopPurchase extends RealmObject implements DataUpdateInterface {

    private Date         created;
    private int          get_votes_count;
    private BelsatroImageData      icon;
    private Date         internalUpdateTime;

    /**
     * Realm keeps this value unique per stored object, so an update-style copy with the same key
     * replaces the existing row instead of adding a second one.
     */
    @PrimaryKey
    private String       shop_purchase_key;

    private String       payment_platform;
    private String       purchase_token;

    /**
     * Stored as a long, so no fractional part survives setPrice.
     */
    private long         price;
    private String       type;
    private String       shop_key;
    private String       package_key;
    private Date         updated;

    /**
     * Linked Realm object, so setting it ties another stored record to this purchase rather than
     * embedding a copy.
     */
    private BelsatroSubscriptionData subscription;

    public MyShopPurchase() {
    }

    public Date getCreated() {
        return created;
    }

    public int getGet_votes_count() {
        return get_votes_count;
    }

    public BelsatroImageData getIcon() {
        return icon;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getPackage_key() {
        return package_key;
    }

    public String getPayment_platform() {
        return payment_platform;
    }

    public long getPrice() {
        return price;
    }

    public String getPurchase_token() {
        return purchase_token;
    }

    public String getShop_key() {
        return shop_key;
    }

    public String getShop_purchase_key() {
        return shop_purchase_key;
    }

    public BelsatroSubscriptionData getSubscription() {
        return subscription;
    }

    public String getType() {
        return type;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setGet_votes_count(int get_votes_count) {
        this.get_votes_count = get_votes_count;
    }

    public void setIcon(BelsatroImageData icon) {
        this.icon = icon;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setPackage_key(String package_key) {
        this.package_key = package_key;
    }

    public void setPayment_platform(String payment_platform) {
        this.payment_platform = payment_platform;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public void setShop_key(String shop_key) {
        this.shop_key = shop_key;
    }

    public void setShop_purchase_key(String shop_purchase_key) {
        this.shop_purchase_key = shop_purchase_key;
    }

    public void setSubscription(BelsatroSubscriptionData subscription) {
        this.subscription = subscription;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Computed on each call from this object by ActiveDataUtil rather than stored, so it follows
     * the current field values.
     */
    @Override
    public Date getInternalActiveUpdateTime() {
        return ActiveDataUtil.getInternalActiveUpdateTime(this);
    }

    /**
     * Likewise delegated to ActiveDataUtil with this object and never cached.
     */
    @Override
    public boolean hasActiveData() {
        return ActiveDataUtil.hasActiveData(this);
    }
}
