package com.belsatro.sdk.db.realm.model.purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Subscription state of a purchase as the server last reported it.
 */
public class PurchaseSubscriptionData extends RealmObject {

    /**
     * Reads as false when the JSON lacks the value.
     */
    @SerializedName("is_auto_renew")
    @Expose
    private boolean isAutoRenew;

    @SerializedName("sub_grace_end")
    @Expose
    private Date graceEnd;

    /**
     * Null when the server sends no expiry.
     */
    @SerializedName("expiry_datetime")
    @Expose
    private Date expiration;

    @SerializedName("has_sub_access")
    @Expose
    private boolean access;

    public Date getExpiration() {
        return expiration;
    }

    /**
     * The server's access flag as stored; it is not checked against the expiration here.
     */
    public boolean hasAccess() {
        return access;
    }
}
