package com.belsatro.sdk.service.purchase;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

/**
 * Told how a purchase (or a pending purchase check) ended.
 */
public interface ShopPurchaseListener {
    /**
     * purchaseData can be null when no purchase record exists yet.
     */
    void onPurchaseError(BelsatroPurchaseData purchaseData, int errorCode, String errorMessage);

    void onPurchaseSuccess(BelsatroPurchaseData purchaseData);
}
