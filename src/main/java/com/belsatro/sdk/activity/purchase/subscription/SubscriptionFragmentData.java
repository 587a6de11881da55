/*
 * Holds everything the subscription screens share: the shop, its own copy of the package list, an
 * optional active purchase, and two callbacks that switch between the manage view and the tier
 * view. Setters return this so calls can be chained. The show methods run whichever callback has
 * been set.
 */
package com.belsatro.sdk.activity.purchase.subscription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class containing required data for BelsatroSubscriptionFragment and its dependencies.
 */
public class SubscriptionFragmentData {

    /**
     * Filled by copying the elements of the list given to the constructor. Later changes to the
     * caller's list do not reach it.
     */
    private final List<BelsatroShopPackage> shopPackages = new ArrayList<>();
    private final BelsatroShop shop;
    private BelsatroPurchaseData activeSubscription;

    private Runnable onShowManageSubscriptionFragment;
    private Runnable onShowTierSubscriptionFragment;

    public SubscriptionFragmentData(@NonNull BelsatroShop shop, @NonNull List<BelsatroShopPackage> shopPackages) {
        this.shop = shop;
        this.shopPackages.addAll(shopPackages);
    }

    @Nullable
    public BelsatroPurchaseData getActiveSubscription() {
        return activeSubscription;
    }

    @NonNull
    public BelsatroShop getShop() {
        return shop;
    }

    @Nullable
    public BelsatroShopPackage getShopPackage(String packageId) {
        // Returns the first package whose key equals packageId. The result is null when nothing
        // matches, including when packageId is null.
        for (BelsatroShopPackage pkg : shopPackages) {
            if (pkg.getPackage_key().equals(packageId)) {
                return pkg;
            }
        }
        return null;
    }

    @NonNull
    public List<BelsatroShopPackage> getShopPackages() {
        // Returns the live internal list, so changes made by a caller alter this object.
        return shopPackages;
    }

    public SubscriptionFragmentData setActiveSubscription(@Nullable BelsatroPurchaseData purchaseData) {
        this.activeSubscription = purchaseData;
        return this;
    }

    public SubscriptionFragmentData setOnShowManageSubscriptionFragment(@Nullable Runnable runnable) {
        onShowManageSubscriptionFragment = runnable;
        return this;
    }

    public SubscriptionFragmentData setOnShowTierSubscriptionFragment(@Nullable Runnable runnable) {
        onShowTierSubscriptionFragment = runnable;
        return this;
    }

    public void showManageSubscriptionFragment() {
        // Does nothing when no callback has been set.
        if (onShowManageSubscriptionFragment != null) {
            onShowManageSubscriptionFragment.run();
        }
    }

    public void showTierSubscriptionFragment() {
        if (onShowTierSubscriptionFragment != null) {
            onShowTierSubscriptionFragment.run();
        }
    }

    public void updateShopPackages(@NonNull List<BelsatroShopPackage> shopPackages) {
        // Appends to the existing packages rather than replacing them, and duplicates are kept.
        this.shopPackages.addAll(shopPackages);
    }
}
