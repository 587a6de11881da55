/*
 * Resets the shop fragment's purchase controls after a package purchase error: hides the spinner,
 * re-enables the buy button and unlocks package selection, like the fragment's own error callback.
 */
package com.belsatro.sdk.activity.purchase.multi;

import android.view.View;

import com.belsatro.sdk.service.purchase.ShopPackagePurchaseErrorListener;

class PurchaseErrorListener implements ShopPackagePurchaseErrorListener {

    final BelsatroMultiItemShopFragment fragment;

    PurchaseErrorListener(BelsatroMultiItemShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPurchaseError(int errorCode, String errorMsg) {
        fragment.purchaseSpinner.setVisibility(View.GONE);
        fragment.purchaseButton.setEnabled(true);
        fragment.adapter.setSelectionLocked(false);
    }
}
