/*
 * Callback reporting, as a boolean, whether the shop manager is ready.
 */
package com.belsatro.sdk.service.purchase;

public interface ShopManagerStatusListener {
    void onShopManagerStatusUpdate(boolean ready);
}
