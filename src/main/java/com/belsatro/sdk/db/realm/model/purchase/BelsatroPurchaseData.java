package com.belsatro.sdk.db.realm.model.purchase;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One shop purchase of the user: the package bought, its store order and status, the votes it
 * gave and, for subscriptions, the subscription state.
 */
public class BelsatroPurchaseData extends RealmObject implements DataUpdateInterface {

    /**
     * The votes a purchase gave to a participant.
     */
    public static class PurchaseVoteData extends RealmObject {

        /**
         * Reads as 0 when the JSON has no count.
         */
        @SerializedName("count")
        @Expose
        private int count;

        public int getCount() {
            return count;
        }
    }

    /**
     * Primary key. The shop manager stores records with copyToRealmOrUpdate, so a record with the
     * same key replaces the stored one.
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("order_id")
    @Expose
    private String orderID;

    /**
     * "pending", "purchased", "acknowledged" or "unspecified" (refunded).
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("shop_key")
    @Expose
    private String shopKey;

    @SerializedName("package_key")
    @Expose
    private String packageKey;

    /**
     * The store's token for this purchase; checkPendingPurchase checks it with the store and posts
     * it to the server again.
     */
    @SerializedName("purchase_token")
    @Expose
    private String purchaseToken;

    @SerializedName("contest_key")
    @Expose
    private String contestKey;

    @SerializedName("participant_key")
    @Expose
    private String participantKey;

    @SerializedName("created")
    @Expose
    private Date created;

    @SerializedName("vote")
    @Expose
    private PurchaseVoteData vote;

    /**
     * Set only when the server sends a subscription object.
     */
    @SerializedName("subscription")
    @Expose
    private PurchaseSubscriptionData subData;

    /**
     * Not in the JSON. The constructor sets it to the construction time, which Gson parsing also
     * goes through.
     */
    private Date internalUpdateTime;

    public BelsatroPurchaseData() {
        this.internalUpdateTime = new Date();
    }

    public Date getCreated() {
        return created;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getParticipantKey() {
        return participantKey;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        // Lets the caller fill in the package when the record does not carry it.
        this.packageKey = packageKey;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getShopKey() {
        return shopKey;
    }

    public String getStatus() {
        return status;
    }

    public PurchaseSubscriptionData getSubscriptionData() {
        return subData;
    }

    public PurchaseVoteData getVote() {
        return vote;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }
}
