/*
 * Shows stored purchase records as a list, each paired with its contest participant, and lets the
 * user recheck pending ones. updateContent reads matching records from Realm off the UI thread,
 * then starts a participant load for each one. A combiner per order ID collects the record and its
 * participant. Once the number of complete combiners equals the number of records, the combiners
 * are sorted and copied into the base adapter in one step. The shop manager must be set before any
 * row button is pressed, because the click handler calls it directly.
 */
package com.belsatro.sdk.service.purchase.history;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.BelsatroImageView;
import logging.Logger2;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchaseHistoryAdapter extends AdvancedAbstractAdapter<PurchaseHistoryAdapter.PurchaseDataCombiner, PurchaseHistoryAdapter.PurchaseDataVH> {
    private static final String TAG = "PurchaseHistoryAdapter";

    /**
     * Temporary map from order ID to its combiner, filled while records and participants arrive;
     * every access is made under this map's own lock.
     */
    private final Map<String, PurchaseDataCombiner> purchaseHistoryDataMap = new HashMap<>();
    /**
     * Complete combiners gathered until their count reaches purchaseCount; they are then sorted
     * and copied into the base adapter, and the list is cleared.
     */
    private final List<PurchaseDataCombiner> adapterList = new ArrayList<>();
    private String contestKey;
    private String participantKey;
    /**
     * Order IDs whose pending check is still running; binding reads it to show a spinner.
     * clearTempData does not touch it, so a flag survives reloads until its result arrives.
     */
    private final Set<String> loadingSet = new HashSet<>();
    /**
     * Record count from the last non-empty query, used by addToAdapter as the threshold for
     * publishing rows; reset to zero by clear.
     */
    private int purchaseCount = 0;
    private BelsatroShopManagerInterface shopManager;

    /**
     * Both outcomes switch to the UI thread before changing loadingSet and reloading, and only the
     * error path shows a toast; in either case the whole list is read again from storage.
     */
    private final ShopPurchaseListener pendingPurchaseListener = new ShopPurchaseListener() {
        @Override
        public void onPurchaseError(@NonNull BelsatroPurchaseData purchaseHistory, int responseCode, String debugMessage) {
            BelsatroWorkService.runOnUiThread(() -> {
                Toast.makeText(BelsatroSettings.getContext(), R.string.belsatro_pending_purchase_failed,
                        Toast.LENGTH_LONG).show();
                pendingPurchaseResult(purchaseHistory);
            });
        }

        @Override
        public void onPurchaseSuccess(@NonNull BelsatroPurchaseData purchaseHistory) {
            BelsatroWorkService.runOnUiThread(() -> pendingPurchaseResult(purchaseHistory));
        }
    };

    public PurchaseHistoryAdapter() {
    }

    @Override
    protected PurchaseDataVH onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_purchase_history_row, parent, false);
        // The holder gets this adapter's onItemClick, so a press on its button passes the row's
        // item id back here.
        return new PurchaseDataVH(v, this::onItemClick);
    }

    @Override
    public void clear() {
        // Resets the publish threshold and the partial data before the base items are emptied;
        // loadingSet is kept.
        purchaseCount = 0;
        clearTempData();
        super.clear();
    }


    @Override
    protected void onBindRowHolder(PurchaseDataVH holder, int position, PurchaseDataCombiner row) {
        BelsatroContestParticipant participant = row.getParticipant();
        BelsatroPurchaseData purchaseHistory = row.getPurchaseHistory();

        holder.orderIdValue.setText(purchaseHistory.getOrderID());
        holder.title.setText(participant.getTitle());
        holder.statusValue.setText(getStatusString(purchaseHistory.getStatus()));
        holder.time.setText(BelsatroUtil.time().formatDateAndTime(purchaseHistory.getCreated()));
        holder.voteCountStar.setText(BelsatroUtil.text().formatNumber(purchaseHistory.getVoteCount()));

        // "purchased" is treated like "pending" in this method: both get the orange ripple and the
        // recheck button. Any other status outside "unspecified" falls into the final else branch.
        boolean isPending = "pending".equals(purchaseHistory.getStatus())
                || "purchased".equals(purchaseHistory.getStatus());
        boolean isUnspecified = "unspecified".equals(purchaseHistory.getStatus());
        // The votes block is visible only for pending and unspecified rows; for the rest, the vote
        // count is shown through the star view instead.
        holder.votesLayout.setVisibility(isPending || isUnspecified ? View.VISIBLE : View.INVISIBLE);
        holder.votesTitle.setText(isUnspecified ?
                BelsatroSettings.getString(R.string.belsatro_automatically_refunded) : BelsatroSettings.getString(R.string.belsatro_votes) + ":");

        int rippleCointColor = isPending ? BelsatroUtil.color().getColorFromResource(R.color.belsatro_orange)
            : BelsatroUtil.color().getColorFromResource(R.color.belsatro_white);
        BelsatroUtil.view(holder.itemView).setupRipple(rippleCointColor, Color.BLACK);

        // For an unspecified status, the title reads as a refund notice, the value is blanked, and
        // neither the button nor the star is shown.
        if (isUnspecified) {
            holder.votesValue.setText("");
            holder.statusValue.setTextColor(BelsatroUtil.color().getColorFromResource(R.color.belsatro_red_dark));
            holder.button.setVisibility(View.GONE);
            holder.voteCountStar.setVisibility(View.GONE);
        } else if (isPending) {
            // Pending rows show the raw count as plain text and the button that starts a recheck.
            holder.votesValue.setText(String.valueOf(purchaseHistory.getVoteCount()));
            holder.voteCountStar.setVisibility(View.GONE);
            holder.statusValue.setTextColor(BelsatroUtil.color().getColorFromResource(R.color.belsatro_red_dark));
            holder.button.setVisibility(View.VISIBLE);
        } else {
            holder.voteCountStar.setVisibility(View.VISIBLE);
            holder.statusValue.setTextColor(BelsatroUtil.color().getColorFromResource(R.color.belsatro_green_dark));
            holder.button.setVisibility(View.GONE);
        }
        // Called on every bind so a recycled holder drops any spinner state left from an earlier
        // row; only pending rows whose order ID is in loadingSet show it.
        holder.setButtonLoading(isPending && loadingSet.contains(row.getPurchaseHistory().getOrderID()));

        participant.getImageChooser().to(holder.image);
    }

    /**
     * The id is the order ID's hashCode given in addToAdapter, and getItemForID maps it back to
     * the row. The order is flagged before the check starts, and the redraw then shows its
     * spinner.
     */
    public void onItemClick(long id) {
        PurchaseDataCombiner row = getItemForID(id);
        loadingSet.add(row.getPurchaseHistory().getOrderID());
        shopManager.checkPendingPurchase(row.getPurchaseHistory(), pendingPurchaseListener);
        notifyDataSetChanged();
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public void setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
    }

    public void setShopManager(BelsatroShopManagerInterface shopManager) {
        this.shopManager = shopManager;
    }

    /**
     * Drops partial data from any earlier load, then queries records. participantKey takes
     * priority over contestKey, and with neither set every stored purchase is loaded.
     */
    public void updateContent() {
        clearTempData();

        BelsatroRealmHelper
            .read(realm -> {
                RealmQuery<BelsatroPurchaseData> query = realm.where(BelsatroPurchaseData.class);
                if (!TextUtils.isEmpty(participantKey)) {
                    query.equalTo("participantKey", participantKey);
                } else if (!TextUtils.isEmpty(contestKey)) {
                    query.equalTo("contestKey", contestKey);
                } else {
                    Logger2.w(TAG, "Warning all purchases loaded");
                }

                // copyFromRealm returns detached objects, so the records can still be read after
                // the read block ends and its realm closes.
                return realm.copyFromRealm(query.findAll());
            })
            .onResult(this::addPurchaseData)
            .runTransactionAsync();
    }

    /**
     * Clears this order's spinner flag and reloads from storage so the row shows the stored
     * status. The logged flag only tells whether the status equals "acknowledged".
     */
    private void pendingPurchaseResult(@NonNull BelsatroPurchaseData purchaseHistory) {
        loadingSet.remove(purchaseHistory.getOrderID());
        Logger2.d(TAG, "PurchaseStatus for[%s] isPurchased[%s]", purchaseHistory.getOrderID(), "acknowledged".equals(purchaseHistory.getStatus()));
        updateContent();
    }

    @NonNull
    private String getStatusString(@NonNull String status) {
        switch (status) {
            case "pending":
            case "purchased":
                status = BelsatroSettings.getString(R.string.belsatro_pending);
                break;
            case "unspecified":
                status = BelsatroSettings.getString(R.string.belsatro_purchase_failed);
                break;
            case "acknowledged":
                status = BelsatroSettings.getString(R.string.belsatro_purchase_succeeded);
                break;
        }

        return status;
    }

    /**
     * Clears only the in-progress map and list; the rows already shown and loadingSet stay.
     */
    private void clearTempData() {
        synchronized (PurchaseHistoryAdapter.this.purchaseHistoryDataMap) {
            PurchaseHistoryAdapter.this.purchaseHistoryDataMap.clear();
        }
        synchronized (PurchaseHistoryAdapter.this.adapterList) {
            PurchaseHistoryAdapter.this.adapterList.clear();
        }
    }

    /**
     * A null or empty result clears the adapter and redraws it, leaving an empty list. Otherwise
     * the count is stored before any participant load starts, so addToAdapter knows how many rows
     * to wait for.
     */
    private void addPurchaseData(@Nullable List<BelsatroPurchaseData> purchaseHistoryList) {
        if (purchaseHistoryList == null || purchaseHistoryList.isEmpty()) {
            clear();
            notifyDataSetChanged();
            return;
        }

        purchaseCount = purchaseHistoryList.size();
        for (BelsatroPurchaseData data : purchaseHistoryList) {
            internalLoadOtherData(data);
        }
    }

    /**
     * The record half is stored right away; the participant half arrives later through onData,
     * keyed by the same captured order ID.
     */
    private void internalLoadOtherData(@NonNull BelsatroPurchaseData data) {
        final String orderID = data.getOrderID();
        addToPurchaseHistory(orderID, data);

        BelsatroSDK.getSingleParticipant(data.getParticipantKey())
                .onData(participant -> addToPurchaseHistory(orderID, participant))
                .load();
    }

    /**
     * Accepts either a BelsatroPurchaseData or a BelsatroContestParticipant for the same order.
     * Whichever arrives second makes the combiner complete.
     */
    private void addToPurchaseHistory(@NonNull String orderID, @Nullable Object data) {
        // A null leaves that order's combiner incomplete, so it never reaches addToAdapter or
        // counts toward purchaseCount.
        if (data == null) {
            Logger2.w(TAG, "Trying to add null object to order[%s]", orderID);
            return;
        }

        PurchaseDataCombiner combiner;
        synchronized (purchaseHistoryDataMap) {
            // Whichever half arrives first creates the combiner, and the second finds it here.
            combiner = purchaseHistoryDataMap.get(orderID);
            if (combiner == null) {
                combiner = new PurchaseDataCombiner();
            }

            if (data instanceof BelsatroPurchaseData) {
                combiner.setPurchaseHistory((BelsatroPurchaseData) data);
            }

            purchaseHistoryDataMap.put(orderID, combiner);
        }

        // The participant is set outside the lock; the put below stores the same combiner again.
        if (data instanceof BelsatroContestParticipant) {
            combiner.setParticipant((BelsatroContestParticipant) data);
        } else if (!(data instanceof BelsatroPurchaseData)) {
            Logger2.w(TAG, "Unknown data for order[%s] data type[%s]", orderID, data.getClass().getSimpleName());
        }

        synchronized (purchaseHistoryDataMap) {
            purchaseHistoryDataMap.put(orderID, combiner);
        }
        // The half that makes the combiner complete is the one that hands it to addToAdapter.
        if (combiner.isAllDataLoaded()) {
            addToAdapter(orderID, combiner);
        }
    }

    /**
     * Example with purchaseCount 3: the first two calls only append and return. The third sorts
     * all three, replaces the base items, and then clears the temporary data and hides loading.
     */
    private void addToAdapter(@NonNull String orderID, @NonNull PurchaseDataCombiner combiner) {
        Logger2.d(TAG, "addToAdapter: %s", orderID);
        synchronized (PurchaseHistoryAdapter.this.adapterList) {
            adapterList.add(combiner);
            // Wait until every purchase has its participant loaded
            if (adapterList.size() < purchaseCount) {
                return;
            }

            Collections.sort(adapterList, comparator);
            // Calls the base clear, not this class's, which would reset purchaseCount and empty
            // adapterList while it is still being copied.
            super.clear();

            for (PurchaseDataCombiner purchaseDataCombiner : adapterList) {
                // Each row's item id is its order ID's hashCode, which onItemClick later looks up.
                add(purchaseDataCombiner.getPurchaseHistory().getOrderID().hashCode(), purchaseDataCombiner);
            }
        }

        clearTempData();
        setLoading(false);
        notifyDataSetChanged();
    }


    /**
     * Rows whose status is exactly "pending" come before all others, and "purchased" is not
     * grouped with them here. Rows on the same side of that split are ordered by internal update
     * time, newest first, because the date comparison is negated. For example, a pending row sorts
     * above an acknowledged one updated later, and of two acknowledged rows the later one comes
     * first.
     */
    private final Comparator<PurchaseDataCombiner> comparator = (o1, o2) -> {
        Date d1 = o1.getPurchaseHistory().getInternalUpdateTime();
        Date d2 = o2.getPurchaseHistory().getInternalUpdateTime();

        String s1 = o1.purchaseHistory.getStatus();
        String s2 = o2.purchaseHistory.getStatus();

        if ("pending".equals(s1) && !"pending".equals(s2)) {
            return -1;
        } else if ("pending".equals(s2) && !"pending".equals(s1)) {
            return 1;
        }

        return -d1.compareTo(d2);
    };

    /**
     * Looks up the row views once and sets their fixed labels. A press on the whole row toggles
     * the order ID section, and the button reports the row's item id to the adapter.
     */
    static class PurchaseDataVH extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView time;
        private final BelsatroImageView image;
        private final TextView votesTitle;
        private final View votesLayout;
        private final TextView votesValue;
        private final TextView statusValue;
        private final BelsatroVoteCountStar voteCountStar;
        private final View buttonLoadingSpinner;
        private final Button button;
        private final View orderIdLayout;
        private final TextView orderIdValue;
        private final OnAdvancedAdapterItemClick onItemClick;


        public PurchaseDataVH(View itemView, OnAdvancedAdapterItemClick onItemClick) {
            super(itemView);

            this.onItemClick = onItemClick;

            // A press anywhere on the row only shows or hides the order ID; the recheck is reached
            // only through the button.
            itemView.setOnClickListener(this::onRowClick);

            title = itemView.findViewById(R.id.purchase_history_row_title);
            time = itemView.findViewById(R.id.purchase_history_row_time);
            image = itemView.findViewById(R.id.purchase_history_row_image);
            votesTitle = itemView.findViewById(R.id.purchase_history_row_votes_title);
            votesTitle.setText(BelsatroSettings.getString(R.string.belsatro_votes) + ":");

            votesLayout = itemView.findViewById(R.id.purchase_history_row_votes_layout);
            votesValue = itemView.findViewById(R.id.purchase_history_row_votes_value);
            TextView statusTitle = itemView.findViewById(R.id.purchase_history_row_status_title);
            statusTitle.setText(BelsatroSettings.getString(R.string.belsatro_status) + ":");

            statusValue = itemView.findViewById(R.id.purchase_history_row_status_value);
            voteCountStar = itemView.findViewById(R.id.purchase_history_row_vote_count_star);
            buttonLoadingSpinner = itemView.findViewById(R.id.purchase_history_row_button_loading_spinner);
            button = itemView.findViewById(R.id.purchase_history_row_button);
            button.setOnClickListener(this::onClick);

            TextView orderIdTitle = itemView.findViewById(R.id.purchase_history_row_order_id_title);
            orderIdTitle.setText(BelsatroSettings.getString(R.string.belsatro_order_id) + ":");

            orderIdLayout = itemView.findViewById(R.id.purchase_history_row_order_id_layout);
            orderIdValue = itemView.findViewById(R.id.purchase_history_row_order_id_value);
        }

        /**
         * Each press flips the order ID section between visible and gone.
         */
        private void onRowClick(View view) {
            boolean isOpen = orderIdLayout.getVisibility() == View.VISIBLE;
            orderIdLayout.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        }


        /**
         * While loading, the button is disabled and its text emptied so the spinner stands alone;
         * otherwise the complete-purchase label comes back.
         */
        private void setButtonLoading(boolean isLoading) {
            button.setEnabled(!isLoading);
            buttonLoadingSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (isLoading) {
                button.setText("");
            } else {
                button.setText(R.string.belsatro_complete_purchase);
            }
        }

        public void onClick(View v) {
            onItemClick.onItemClick(getItemId());
        }
    }

    /**
     * Holds the two halves for one order, which arrive separately; a row is shown only once
     * isAllDataLoaded finds both present.
     */
    static class PurchaseDataCombiner {
        private BelsatroContestParticipant participant;
        private BelsatroPurchaseData purchaseHistory;

        public BelsatroContestParticipant getParticipant() {
            return participant;
        }

        public BelsatroPurchaseData getPurchaseHistory() {
            return purchaseHistory;
        }

        public boolean isAllDataLoaded() {
            return purchaseHistory != null && participant != null;
        }

        public void setParticipant(BelsatroContestParticipant participant) {
            this.participant = participant;
        }

        public void setPurchaseHistory(BelsatroPurchaseData purchaseHistory) {
            this.purchaseHistory = purchaseHistory;
        }
    }
}
