package app.shop2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.contest.ordering.AbstractAdapter;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import recycler.BaseViewHolder;
import util.ObjectUtil;

/**
 * Adapter for shop packages, one PackageViewHolder per item.
 */
public final class PackageAdapter extends AbstractAdapter {

   @Override
   public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
      // Inflates the row layout into the parent without attaching it; the recycler attaches it.
      View itemView = ObjectUtil.inflate(parent, 2131558520, parent, false);
      return new PackageViewHolder(itemView);
   }

   @Override
   public final void bindItem(BaseViewHolder holder, int position, Object item) {
      PackageViewHolder packageHolder = (PackageViewHolder) holder;
      BelsatroShopPackage shopPackage = (BelsatroShopPackage) item;
   }
}
