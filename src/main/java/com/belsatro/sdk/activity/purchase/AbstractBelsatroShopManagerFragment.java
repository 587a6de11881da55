/*
 * Base fragment that holds a connection to the configured shop manager for the fragment's
 * lifetime. onCreate registers the status listener and starts the connection. The listener
 * restarts the connection whenever it reports not ready while the activity is on top, and
 * onDestroy ends the connection with the same listener. With no shop manager configured, every
 * step does nothing.
 */
package com.belsatro.sdk.activity.purchase;

import android.os.Bundle;

import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import com.belsatro.sdk.service.purchase.ShopManagerStatusListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;

public abstract class AbstractBelsatroShopManagerFragment extends BelsatroContentFragment {

    protected BelsatroShopManagerInterface shopManager;
    protected final ShopManagerStatusListener shopStatusListener;

    public AbstractBelsatroShopManagerFragment() {
        // Built in the constructor because the field is final.
        shopStatusListener = ready -> {
            d("shopStatusListener: %s", ready);
            if (!ready && isActivityOnTop()) {
                openShopConnection();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopManager = BelsatroSettings.config().getShopManager();
        if (shopManager != null) {
            shopManager.addBillingClientListener(shopStatusListener);
        }
        openShopConnection();
    }

    @Override
    public void onDestroy() {
        if (shopManager != null) {
            shopManager.endConnection(shopStatusListener);
        }
        super.onDestroy();
    }

    protected void openShopConnection() {
        if (shopManager != null) {
            shopManager.startConnection(getContext(), shopStatusListener);
        }
    }
}
