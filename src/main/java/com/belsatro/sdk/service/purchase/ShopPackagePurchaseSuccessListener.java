/*
 * Callback signalling a completed purchase, without passing any purchase details.
 */
package com.belsatro.sdk.service.purchase;

public interface ShopPackagePurchaseSuccessListener {
    void onPurchaseSuccess();
}
