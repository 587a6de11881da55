package com.belsatro.sdk.service.purchase;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import java.util.List;

/**
 * Receives the shop's packages as the store lists them.
 */
public interface ShopPackageListingUpdateListener {
    /**
     * BelsatroShopManager calls this once per loadPackages with a new list, which is empty when
     * the shop has no packages.
     */
    void onShopPackagesListed(List<BelsatroShopPackage> shopPackages);
}
