/*
 * Callback receiving a failed purchase's numeric response code and debug message.
 */
package com.belsatro.sdk.service.purchase;

public interface ShopPackagePurchaseErrorListener {
    void onPurchaseError(int responseCode, String debugMessage);
}
