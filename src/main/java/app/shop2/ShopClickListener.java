/*
 * Handles the purchase panel's buttons. Index 0 runs onPurchased. Any other index disables the buy
 * button, finds the shop package whose key matches purchaseData's key, and passes it to the shop
 * screen of the ShopReloadAction listener, which starts a subscription purchase only for action
 * index 1.
 */
package app.shop2;

import android.view.View;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;

import java.util.Iterator;

import purchase.ShopDialog;
import util.ObjectUtil;
import util.StringUtils;

public final class ShopClickListener implements View.OnClickListener {

   public final int index;

   public final PurchaseScreen screen;

   public ShopClickListener(PurchaseScreen screen, int index) {
      this.index = index;
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      PurchaseScreen screen = this.screen;
      // Index 0 comes from the close button and 1 from the buy button; any non-zero index takes
      // the buy path.
      switch (index) {
         case 0:
            if (screen.onPurchased != null) {
               screen.onPurchased.run();
            }
            break;
         default:
            BelsatroShopPackage selectedPackage = null;
            // Without an attached activity or a listener the click does nothing, and the buy
            // button stays enabled.
            if (screen.getBaseActivity() != null && screen.listener != null) {
               // Disabled before the lookup and never re-enabled here, so later taps stay blocked
               // even when no package matches.
               screen.buyButton.setEnabled(false);
               if (screen.purchaseData != null) {
                  // Null shop data or a null package list leaves selectedPackage null, so nothing
                  // further happens.
                  if (screen.shopData != null && screen.purchaseData != null && screen.shopData.getPackages() != null) {
                     Iterator<BelsatroShopPackage> iterator = screen.shopData.getPackages().iterator();

                     while (iterator.hasNext()) {
                        BelsatroShopPackage shopPackage = iterator.next();
                        // Keys are compared with StringUtils.isEqual, and the first matching
                        // package wins.
                        if (StringUtils.isEqual(shopPackage.getKey(), screen.purchaseData.getPackageKey())) {
                           selectedPackage = shopPackage;
                           break;
                        }
                     }
                  }

                  if (selectedPackage != null) {
                     // The listener has to be a ShopReloadAction, or this cast throws.
                     ShopReloadAction action = (ShopReloadAction) screen.listener;
                     int actionIndex = action.index;
                     ShopScreen shopScreen = action.screen;
                     // Both branches log the buy line, only when the shop screen is attached and has
                     // shop data; the buy action (1) hands the package to the shop manager, whose
                     // answer shows in a dialog.
                     switch (actionIndex) {
                        case 1:
                           if (shopScreen.getBaseActivity() != null && shopScreen.shopData != null) {
                              shopScreen.logVerbose("buy: %s", selectedPackage.getKey());
                              ShopDialog answer = new ShopDialog(shopScreen.shopData, null);
                              answer.activity = shopScreen.getBaseActivity();
                              BelsatroShopManagerInterface shopManager = (BelsatroShopManagerInterface) ObjectUtil.shopManager;
                              // The dialog is registered under the shop key before buySubscription
                              // starts, so the purchase result has a receiver.
                              shopManager.setShopPurchaseListener(shopScreen.shopData.getKey(), answer);
                              shopManager.buySubscription(answer.activity, shopScreen.shopData, selectedPackage);
                           }
                           break;
                        // Index 0, the refresh action, reaches here and only writes the log line.
                        default:
                           if (shopScreen.getBaseActivity() != null && shopScreen.shopData != null) {
                              shopScreen.logVerbose("buy: %s", selectedPackage.getKey());
                           }
                           break;
                     }
                  }
               }
            }
      }
   }
}
