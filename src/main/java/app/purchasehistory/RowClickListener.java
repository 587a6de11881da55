/*
 * Handles clicks on a purchase row: action 0 toggles the row's expanded section, and any other
 * action starts a check of the row's pending purchase.
 */
package app.purchasehistory;

import android.view.View;

import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;

import util.ObjectUtil;

public final class RowClickListener implements View.OnClickListener {

    public final int action;
    public final PurchaseViewHolder holder;

    public RowClickListener(PurchaseViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                holder.expandView.setVisibility(holder.expandView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                // The holder's item ID maps to an adapter key, and the key maps to the bound
                // entry. If no entry is found, nothing is checked, but the list is still
                // refreshed.
                final Long id = holder.getItemId();
                String key = (String) holder.queryTask.adapter.idToKey.get(id);
                PurchaseEntry entry = (PurchaseEntry) holder.queryTask.adapter.values.get(key);
                if (entry != null) {
                    // Marking the order first makes the next bind show the row as confirming, with
                    // its button disabled.
                    holder.queryTask.adapter.pendingOrderIds.add(entry.purchase.getOrderID());
                    // The shop manager asks the store about the purchase; the row shows as
                    // confirming until it answers.
                    ((BelsatroShopManagerInterface) ObjectUtil.shopManager).checkPendingPurchase(entry.purchase,
                            new PendingPurchaseListener(holder.queryTask.adapter, entry.purchase.getOrderID()));
                }
                holder.queryTask.adapter.notifyDataSetChanged();
                break;
        }
    }
}
