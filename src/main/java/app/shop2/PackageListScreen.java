/*
 * Shows the shop's packages in a vertical RecyclerView. The view setup attaches the adapter, and
 * loadContent rebuilds the rows from shopData once both the view and the data exist.
 */
package app.shop2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contest.BaseScreen;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import java.util.List;

public class PackageListScreen extends BaseScreen {
   /**
    * Created once with the screen, so the adapter and its listener outlive a recreated view.
    */
   public final PackageAdapter packageAdapter;
   public BelsatroShopData shopData;

   public PackageListScreen() {
      this.packageAdapter = new PackageAdapter();
   }

   @Override
   public final int getLayoutId() {
      return 2131558521;
   }

   @Override
   public final void onContentViewCreated(Bundle bundle, View view) {
       RecyclerView packageRecycler = view.findViewById(2131362156);
       PackageAdapter adapter = this.packageAdapter;
       packageRecycler.setAdapter(adapter);
       // Fails early if detached from a host, before the layout manager is set.
       // Vertical orientation.
       packageRecycler.setLayoutManager(new LinearLayoutManager(this.requireContext(), 1, false));
   }

   @Override
   public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
      // Without a view or shop data, the list is left exactly as it was.
      if (this.rootView != null && this.shopData != null) {
         PackageAdapter adapter = this.packageAdapter;
         // Cleared first so that repeated loads don't pile up duplicate rows.
         adapter.clearItems();
         List<BelsatroShopPackage> packages = shopData.getPackages();

         for (int i = 0; i < packages.size(); ++i) {
            BelsatroShopPackage shopPackage = packages.get(i);
            // Null entries in the package list are skipped; each remaining package is added with
            // its key.
            if (shopPackage != null) {
               adapter.addItem(shopPackage, shopPackage.getKey());
            }
         }

         // A full refresh, since the whole item list was rebuilt.
         adapter.notifyDataSetChanged();
      }
   }
}
