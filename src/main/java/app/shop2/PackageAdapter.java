/*
 * Turns each shop package into a row showing its title and price, and makes the price button open
 * that package's purchase panel.
 */
package app.shop2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.contest.ordering.AbstractAdapter;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import recycler.BaseViewHolder;
import util.ObjectUtil;

/**
 * Adapter for shop packages, one PackageViewHolder per item; a package's button opens the purchase
 * panel for it in the shop screen of the listener (its ShopReloadAction for buy actions).
 */
public final class PackageAdapter extends AbstractAdapter {

   public DialogButtonListener listener;

   @Override
   public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
      // The row is inflated without attaching it, because RecyclerView attaches rows itself.
      View itemView = ObjectUtil.inflate(parent, 2131558520, parent, false);
      return new PackageViewHolder(itemView);
   }

   @Override
   public final void bindItem(BaseViewHolder holder, int position, Object item) {
      PackageViewHolder packageHolder = (PackageViewHolder) holder;
      BelsatroShopPackage shopPackage = (BelsatroShopPackage) item;
      packageHolder.textView.setText(shopPackage.getTitle());
      packageHolder.button.setText(shopPackage.getPriceString());
      packageHolder.button.setOnClickListener(view -> {
         // The listener must be a ShopReloadAction set before the first click; otherwise the cast
         // or the field read throws when the button is pressed.
         ShopScreen shopScreen = ((ShopReloadAction) listener).screen;
         PurchaseScreen purchaseScreen = new PurchaseScreen();
         purchaseScreen.shopData = shopScreen.shopData;
         // The purchase data carries only the chosen package key, which ShopClickListener later
         // matches against the shop's packages to find the package to buy.
         purchaseScreen.purchaseData = new BelsatroPurchaseData();
         purchaseScreen.purchaseData.setPackageKey(shopPackage.getKey());
         purchaseScreen.listener = listener;
         // Shown in the shop's child container and added to the back stack, so Back returns to
         // this list.
         shopScreen.showFragment(2131362108, purchaseScreen, true);
      });
   }
}
