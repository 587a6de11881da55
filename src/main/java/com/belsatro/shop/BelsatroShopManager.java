package com.belsatro.shop;

import android.content.Context;

import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import com.belsatro.sdk.service.purchase.ShopManagerStatusListener;
import com.belsatro.sdk.service.purchase.ShopPackageListingUpdateListener;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;
import com.belsatro.sdk.service.purchase.ShopSubscriptionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop module BaseApplication looks up by reflection. Purchases go through the store
 * (PlayBilling): a package is bought only when the store account owns its product; otherwise the
 * shop's purchase listener gets an error. No purchase record exists before the server confirms
 * one, so the listeners get no purchase data from a buy.
 */
public class BelsatroShopManager implements BelsatroShopManagerInterface {
    /** Billing response code of the store for an item the account does not own. */
    public static final int ITEM_NOT_OWNED = 8;

    private final List<ShopManagerStatusListener> statusListeners = new ArrayList<>();
    private final Map<String, ShopPurchaseListener> purchaseListeners = new HashMap<>();

    @Override
    public void startConnection(Context context, ShopManagerStatusListener listener) {
        addBillingClientListener(listener);
        listener.onShopManagerStatusUpdate(true);
    }

    @Override
    public void addBillingClientListener(ShopManagerStatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void endConnection(ShopManagerStatusListener listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void setShopPurchaseListener(String shopKey, ShopPurchaseListener listener) {
        purchaseListeners.put(shopKey, listener);
    }

    @Override
    public void buySingleItem(BelsatroBaseActivity activity, BelsatroShop shop, BelsatroShopPackage shopPackage) {
        buy(shop, shopPackage);
    }

    @Override
    public void buySubscription(BelsatroBaseActivity activity, BelsatroShop shop, BelsatroShopPackage shopPackage) {
        buy(shop, shopPackage);
    }

    @Override
    public void buyVotes(BelsatroBaseActivity activity, BelsatroContestData contestData, BelsatroContestParticipant participant,
                         BelsatroShop shop, BelsatroShopPackage shopPackage) {
        buy(shop, shopPackage);
    }

    private void buy(BelsatroShop shop, BelsatroShopPackage shopPackage) {
        ShopPurchaseListener listener = purchaseListeners.get(shop.getShop_key());
        if (listener == null) {
            return;
        }
        if (PlayBilling.isPurchased(shopPackage.getPlayId())) {
            listener.onPurchaseSuccess(null);
        } else {
            listener.onPurchaseError(null, ITEM_NOT_OWNED, "Not purchased: " + shopPackage.getPlayId());
        }
    }

    @Override
    public void checkPendingPurchase(BelsatroPurchaseData purchaseData, ShopPurchaseListener listener) {
        if (PlayBilling.hasPurchaseToken(purchaseData.getPurchaseToken())) {
            listener.onPurchaseSuccess(purchaseData);
        } else {
            listener.onPurchaseError(purchaseData, ITEM_NOT_OWNED, "Not purchased: " + purchaseData.getOrderID());
        }
    }

    @Override
    public List<BelsatroPurchaseData> getShopPurchaseHistory(BelsatroShop shop) {
        // The store account owns no purchases of its own, so there is no history to report.
        return new ArrayList<>();
    }

    @Override
    public void loadPackages(BelsatroShop shop, ShopPackageListingUpdateListener listener) {
        List<BelsatroShopPackage> listed = new ArrayList<>();
        if (shop.getPackages() != null) {
            listed.addAll(shop.getPackages());
        }
        listener.onShopPackagesListed(listed);
    }

    @Override
    public ShopSubscriptionData getShopSubscriptionData(BelsatroShopPackage shopPackage) {
        // The store lists no subscription products, so no price or period is known.
        return null;
    }
}
