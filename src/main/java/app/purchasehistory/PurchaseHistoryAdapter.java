/*
 * Shows a user's purchases as list rows, each built from a purchase record and the participant it
 * paid for. The two records arrive separately through mergeData, which stages them per order ID
 * until both halves of an order exist, then passes the pair to addEntry. addEntry holds completed
 * pairs back until expectedCount of them are in, then sorts them and replaces the shown items in
 * one pass. bindItem turns each pair's raw status into row text, colours and buttons.
 * pendingOrderIds marks orders whose confirmation is in progress.
 */
package app.purchasehistory;

import app.contest.ordering.AbstractAdapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

import logging.Logger2;
import belsatro.sdk.core.BelsatroSdk;
import app.sorting.SortComparator;
import util.ObjectUtil;
import recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public final class PurchaseHistoryAdapter extends AbstractAdapter {

    /**
     * Staging area for half-built entries, keyed by order ID; access is guarded by synchronizing
     * on the map itself, and it is emptied once the list is shown.
     */
    public final HashMap<String, PurchaseEntry> entriesByOrder = new HashMap<>();
    /**
     * Completed entries wait here until there are as many as expectedCount; access is guarded by
     * synchronizing on the list itself.
     */
    public final ArrayList<PurchaseEntry> entries = new ArrayList<>();
    /**
     * Order IDs whose pending purchase is being checked; bindItem shows these rows as confirming.
     */
    public final HashSet<String> pendingOrderIds = new HashSet<>();
    /**
     * Number of purchases the last query returned, which addEntry waits for before it shows
     * anything.
     */
    public int expectedCount = 0;
    /**
     * When non-empty, PurchaseQueryTask matches only purchases with this contest key.
     */
    public String contestKey;
    public final SortComparator sortComparator = new SortComparator(7);

    @NonNull
    @Override
    public BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        // Each holder gets its own PurchaseQueryTask, which its click listener uses to reach this
        // adapter.
        return new PurchaseViewHolder(ObjectUtil.inflate(parent, R.layout.section_purchase_table_row, parent, false),
                new PurchaseQueryTask(this));
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder viewHolder, int position, @Nullable Object item) {
        PurchaseViewHolder holder = (PurchaseViewHolder) viewHolder;
        PurchaseEntry entry = (PurchaseEntry) item;
        if (entry == null)
            return;

        BelsatroParticipantData participant = entry.participant;
        BelsatroPurchaseData purchase = entry.purchase;

        String itemID = purchase.getOrderID();
        holder.orderIdView.setText(itemID);

        String title = participant.getTitle();
        holder.titleView.setText(title);

        String status = purchase.getStatus();
        // Maps the stored status to display text: purchased and pending both read as pending,
        // unspecified as refunded, and acknowledged as succeeded. Any other value is shown as
        // stored.
        switch (status) {
            case "purchased":
            case "pending":
                status = BelsatroSdk.getStringRes(R.string.pending);
                break;
            case "unspecified":
                status = BelsatroSdk.getStringRes(R.string.refunded);
                break;
            case "acknowledged":
                status = BelsatroSdk.getStringRes(R.string.succeeded);
                break;
            default:
                break;
        }
        TextView statusView = holder.statusView;
        statusView.setText(status);

        String date = BelsatroUtil.time().formatDateAndTime(purchase.getCreated());
        holder.dateView.setText(date);

        String voteCount = BelsatroUtil.text()
                .formatNumber(purchase.getVote().getCount());
        BelsatroVoteCountStar starView = holder.starView;
        starView.setText(voteCount);

        // This tests the raw status again because status now holds display text.
        boolean isPending = "pending".equals(purchase.getStatus()) || "purchased".equals(purchase.getStatus());
        boolean isRefunded = "unspecified".equals(purchase.getStatus());
        boolean shouldDisplayDetails = isPending || isRefunded;
        holder.detailsRow.setVisibility(shouldDisplayDetails ? View.VISIBLE : View.INVISIBLE);

        String participantLabel;
        if (isRefunded) participantLabel = BelsatroSdk.getStringRes(R.string.refunded_label);
        else participantLabel = BelsatroSdk.getStringRes(R.string.participant) + ":";
        holder.participantLabel.setText(participantLabel);

        // Pending rows get a green background and all other rows white.
        int backgroundColor = isPending ?
                BelsatroUtil.color().getColorFromResource(R.color.colorMoneyGreenBG) :
                BelsatroUtil.color().getColorFromResource(R.color.colorBelsatroColorWhite);

        BelsatroUtil.view(holder.itemView)
                .setupRippleForeground(backgroundColor, Color.BLACK);

        TextView countView = holder.countView;
        Button actionButton = holder.actionButton;
        // Refunded rows hide the count, star and button. Pending rows show the count as plain
        // digits and offer the cancel button. All other rows show the formatted count with the
        // star.
        if (isRefunded) {
            countView.setText("");
            statusView.setTextColor(BelsatroUtil.color().getColorFromResource(R.color.colorBelsatroGray));
            actionButton.setVisibility(View.GONE);
            starView.setVisibility(View.GONE);
        } else if (isPending) {
            countView.setText(String.valueOf(purchase.getVote().getCount()));
            starView.setVisibility(View.GONE);
            statusView.setTextColor(BelsatroUtil.color().getColorFromResource(R.color.colorBelsatroGray));
            actionButton.setVisibility(View.VISIBLE);
        } else {
            starView.setVisibility(View.VISIBLE);
            statusView.setTextColor(BelsatroUtil.color().getColorFromResource(R.color.colorBelsatroRed));
            actionButton.setVisibility(View.GONE);
        }

        // A pending row whose order ID is in pendingOrderIds has its button disabled and blanked
        // and shows the progress row until the ID leaves the set.
        boolean confirming = isPending && pendingOrderIds.contains(entry.purchase.getOrderID());
        actionButton.setEnabled(!confirming);
        holder.confirmRow.setVisibility(confirming ? View.VISIBLE : View.GONE);
        if (confirming) actionButton.setText("");
        else actionButton.setText(R.string.cancel_vote);

        // load the participant image
        BelsatroUtil.image().getImageChooser(participant)
                .into(holder.imageView);
    }

    /**
     * Stores obj as the purchase or participant half of orderID's entry and forwards the entry
     * once both halves are set. A null obj is logged and dropped; an object of another type is
     * logged, but the entry still stays staged. Example: the purchase arrives first and is stored;
     * when the participant callback later arrives with the same order ID, the entry is complete
     * and goes to addEntry.
     */
    public void mergeData(Object obj, String orderID) {
        if (obj == null) {
            Logger2.e("PurchaseHistoryAdapter", "Trying to add null object to order[%s]", orderID);
            return;
        }

        PurchaseEntry entry;
        synchronized (entriesByOrder) {
            entry = entriesByOrder.get(orderID);
            if (entry == null) entry = new PurchaseEntry();
            if (obj instanceof BelsatroPurchaseData) entry.purchase = (BelsatroPurchaseData) obj;
            entriesByOrder.put(orderID, entry);
        }

        if (obj instanceof BelsatroParticipantData) entry.participant = (BelsatroParticipantData) obj;
        else if (!(obj instanceof BelsatroPurchaseData))
            Logger2.e("PurchaseHistoryAdapter", "Unknown data for order[%s] data type[%s]", orderID,
                    obj.getClass().getSimpleName());

        synchronized (entriesByOrder) {
            entriesByOrder.put(orderID, entry);
        }

        if (entry.purchase != null && entry.participant != null)
            addEntry(orderID, entry);
    }

    /**
     * Adds a completed entry. Once the count reaches expectedCount, it sorts all entries, replaces
     * the shown items keyed by order ID, clears the staging state and ends the loading state.
     * Example: with expectedCount 3, the first two calls return right after adding, and the third
     * shows all three rows at once.
     */
    public void addEntry(String orderID, PurchaseEntry e) {
        Logger2.log("PurchaseHistoryAdapter", "addToAdapter: %s", 0, false, orderID);
        boolean done;
        synchronized (entries) {
            entries.add(e);
            done = entries.size() >= expectedCount;
            if (!done) return;
            Collections.sort(entries, sortComparator);
            super.clearItems();
            for (PurchaseEntry entry : entries)
                addItem(entry, entry.purchase.getOrderID());
        }
        // Reached only by the call that completes the set, so the next query starts from empty
        // staging.
        clearData();
        updateLoadingState(false);
        notifyDataSetChanged();
    }

    public void clearData() {
        synchronized (entriesByOrder) {
            entriesByOrder.clear();
        }
        synchronized (entries) {
            entries.clear();
        }
    }

    /**
     * This also resets expectedCount to zero, so afterwards any single completed entry makes
     * addEntry show the list at once.
     */
    @Override
    public void clearItems() {
        expectedCount = 0;
        clearData();
        super.clearItems();
    }
}
