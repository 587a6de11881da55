/*
 * Panel for one chosen package, filled in by its owner with shopData, purchaseData, onPurchased
 * and listener. Both of its buttons go through ShopClickListener: index 0 closes the panel and
 * index 1 buys.
 */
package app.shop2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.contest.BaseScreen;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;

import java.text.SimpleDateFormat;

// Screen for selected package
public class PurchaseScreen extends BaseScreen {

   private static final String DATE_PATTERN = "dd.MM.yyyy";

   public Button buyButton;

   public BelsatroShopData shopData;

   public BelsatroPurchaseData purchaseData;

   public Runnable onPurchased;

   public DialogButtonListener listener;

   public PurchaseScreen() {
      new SimpleDateFormat(DATE_PATTERN);
   }

   @Override
   public final int getLayoutId() {
      return 2131558485;
   }

   @Override
   public final void onContentViewCreated(Bundle bundle, View view) {
      // Kept as a field because ShopClickListener disables it when a purchase starts.
      this.buyButton = view.findViewById(2131362005);
      Button closeButton = view.findViewById(2131362004);
      int closeIndex = 0;
      closeButton.setOnClickListener(new ShopClickListener(this, closeIndex));
      this.buyButton.setOnClickListener(new ShopClickListener(this, 1));
   }

   @Override
   public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
      // When ShopStateUpdater restores this panel on Back, onPurchased is ShopUiTask mode 1, so
      // loading swaps the package list back in.
      if (this.onPurchased != null) {
         this.onPurchased.run();
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Signals readiness on every resume, not only on the first one.
      this.notifyReady();
   }
}
