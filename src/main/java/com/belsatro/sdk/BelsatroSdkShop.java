/*
 * Builds BelsatroSdkHelper instances for shop data, each pairing a Realm query with a server
 * request and an update interval. Each query returns a detached copy of the stored data, or
 * returns null on purpose so that the helper treats the data as missing and runs its request.
 * appStartSubscriptionCheck looks in the local database for a purchase still flagged as having
 * access after its expiry. When the package for that purchase is found, updateSubscriptionStatus
 * loads an updateMyShopSubscription helper and only logs what comes back.
 */
package com.belsatro.sdk;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroSubscriptionData;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.shop.FetchBelsatroShop;
import com.belsatro.sdk.service.web.request.shop.FetchMyShopPurchases;
import com.belsatro.sdk.service.web.request.shop.UpdateSubscription;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Factory for shop-related helpers. Each call builds a new BelsatroSdkHelper with its own local
 * query and server request.
 */
public class BelsatroSdkShop {
    /**
     * Used as the log tag and passed to the staleness checks in the transactions below.
     */
    private static final String TAG = "SDK-Shop";

    BelsatroSdkShop() {
    }

    private void updateSubscriptionStatus(BelsatroPurchaseData purchaseData) {
        // Gets its helper through BelsatroSDK.shop() and passes an interval of 0, so the stored
        // update time is compared against a zero interval before deciding on a request.
        BelsatroSDK
            .shop()
            .updateMyShopSubscription(
                purchaseData.getShopKey(),
                purchaseData.getPackageKey(),
                purchaseData.getPurchaseToken(),
                BelsatroSDK.getAppKey()
            )
            .setUpdateInterval(0)
            .onData(data -> {
                // A null result means no local purchase matched the token after loading, so there
                // is nothing to report.
                if (data != null) {
                    Logger2.d(TAG, "UpdateSub: for purchase[%s]", data.getBelsatroPurchaseKey());
                    BelsatroSubscriptionData sub = data.getSubscriptionData();

                    if (sub != null) {
                        Logger2.d(TAG, "UpdateSub: Subscription status update access[%s] end[%s]",
                            sub.isHas_sub_access(), sub.getExpiry_datetime().toLocaleString());
                    } else {
                        Logger2.w(TAG, "UpdateSub: No subscription for shop[%s]", data.getShopKey());
                    }
                } else {
                    Logger2.d(TAG, "UpdateSub: No shop purchase found");
                }
            })
            .load();
    }

    /**
     * Runs asynchronously and handles at most one purchase per call, because the query uses
     * findFirst.
     */
    void appStartSubscriptionCheck() {
        BelsatroRealmHelper
            .transaction(realm -> {
                final Date nowTime = new Date();

                // Matches purchases still marked as having access whose expiry time is earlier
                // than now, for example an expiry yesterday with has_sub_access still true.
                final BelsatroPurchaseData shopPurchase = realm.where(BelsatroPurchaseData.class)
                    .equalTo("subscriptionData.has_sub_access", Boolean.TRUE)
                    .lessThan("subscriptionData.expiry_datetime", nowTime)
                    .findFirst();

                if (shopPurchase != null) {
                    BelsatroShopPackage pck = realm.where(BelsatroShopPackage.class)
                        .equalTo("package_key", shopPurchase.getPackageKey())
                        .findFirst();

                    // The update runs only when the package for the purchase is stored locally;
                    // otherwise the purchase is only logged.
                    if (pck != null) {
                        Logger2.d(TAG, "AppSubCheck: Found expired subscription[%s]", pck.getPlay_id());
                        updateSubscriptionStatus(shopPurchase);
                    } else {
                        Logger2.d(TAG, "AppSubCheck: Unable to find package for purchase_key[%s]", shopPurchase.getBelsatroPurchaseKey());
                    }
                } else {
                    Logger2.d(TAG, "AppSubCheck: all OK");
                }

            })
            .runTransactionAsync();
    }

    /**
     * key is the shop key, which also appears in this helper's request error messages.
     */
    public BelsatroSdkHelper<List<BelsatroPurchaseData>> getMyShopPurchases(String shopKey) {
        final BelsatroSdkHelper<List<BelsatroPurchaseData>> helper = new BelsatroSdkHelper<>();
        helper.setTag("shop-helper");
        helper.key = shopKey;

        helper.dataTransaction = BelsatroRealmHelper
            .transaction(realm -> {
                final List<BelsatroPurchaseData> dbList = BelsatroPurchaseData.getShopPurchases(realm, shopKey);

                // When no purchases are stored, the shop's own purchase update time decides the
                // outcome. If that time is stale, the query returns null, which forces a request.
                // Otherwise the empty list is returned, and because an empty collection never
                // counts as stale, no request runs. The same happens when the shop itself is not
                // stored.
                if (dbList.isEmpty()) {
                    // If data doesn't exist in database we have "not-updated" after UpdateTime
                    // we return null so SDK makes request.
                    final BelsatroShop shop = BelsatroShop.getShop(realm, shopKey);

                    if (shop != null) {
                        // If data doesn't exist in Database we check if we have already updated
                        final Date updateTime = shop.getInternalMyPurchaseUpdateTime();

                        // getUpdateInterval() is read when the transaction runs at load time, so
                        // it sees the 4-hour value set below rather than the 15-minute default.
                        if (BelsatroUtil.time().shouldUpdate(TAG, updateTime, helper.getUpdateInterval())) {
                            return null;
                        }
                    }
                }

                // copyFromRealm returns unmanaged copies that stay usable after the transaction
                // ends.
                return realm.copyFromRealm(dbList);
            });

        helper.request = new FetchMyShopPurchases(shopKey);
        // 4 hours is 14,400,000 ms.
        helper.setUpdateInterval(TimeUnit.HOURS.toMillis(4));

        return helper;
    }

    public BelsatroSdkHelper<BelsatroShop> getShop(String shopKey) {
        final BelsatroSdkHelper<BelsatroShop> helper = new BelsatroSdkHelper<>();
        helper.setTag("shop-helper");
        helper.key = shopKey;

        helper.dataTransaction = BelsatroRealmHelper
            .transaction(realm -> {
                final BelsatroShop dbObject = BelsatroShop.getShop(realm, shopKey);

                // A missing shop gives null, which makes the helper run FetchBelsatroShop.
                return dbObject != null ? realm.copyFromRealm(dbObject) : null;
            });

        helper.request = new FetchBelsatroShop(shopKey);
        helper.setUpdateInterval(TimeUnit.HOURS.toMillis(1));

        return helper;
    }

    public BelsatroSdkHelper<BelsatroPurchaseData> updateMyShopSubscription(String shopKey,
                                                                            String packageKey,
                                                                            String purchaseToken,
                                                                            String appKey) {
        final BelsatroSdkHelper<BelsatroPurchaseData> helper = new BelsatroSdkHelper<>();
        helper.setTag("subscription-helper");
        helper.key = shopKey;

        helper.dataTransaction = BelsatroRealmHelper
            .transaction(realm -> {
                // The purchase is found by its token alone; shopKey is used only for the request
                // and for error messages.
                final BelsatroPurchaseData dbObject = realm.where(BelsatroPurchaseData.class)
                    .equalTo("purchaseToken", purchaseToken)
                    .findFirst();

                if (dbObject == null) {
                    return null;
                }

                final BelsatroSubscriptionData subscriptionData = dbObject.getSubscriptionData();

                if (subscriptionData != null) {
                    final Date updateTime = dbObject.getInternalUpdateTime();
                    final Date expiryTime = subscriptionData.getExpiry_datetime();

                    // Check if subscription has expired
                    if (updateTime != null && expiryTime != null && expiryTime.before(updateTime)) {

                        // Subscription has expired but status is still active,
                        // so lets make request.
                        if (subscriptionData.isHas_sub_access()) {
                            return null;
                        }
                    }
                }

                return realm.copyFromRealm(dbObject);
            });

        helper.request = new UpdateSubscription(shopKey, packageKey, purchaseToken, appKey);
        // 7 days is 604,800,000 ms; updateSubscriptionStatus overrides this with 0.
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(7));

        return helper;
    }
}
