/*
 * Holds a user's subscription status as a Realm object parsed from server JSON and answers access
 * questions from it. readSubscription builds a new unmanaged object on every call, with no lookup
 * of a stored one. It sets the flags and dates present in the JSON and leaves the rest at their
 * defaults. hasAccess and inGracePeriod then derive access state from those fields, and hasAccess
 * also compares against the current clock.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import android.text.TextUtils;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;
import java.util.Map;

import annotation.ActiveField;

public class BelsatroSubscriptionData extends RealmObject {

    /**
     * Keys not named in the switch are ignored, and an empty date string leaves that date null
     * rather than failing the parse.
     */
    public static BelsatroSubscriptionData readSubscription(Realm realm, JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // Default values can be null, false, 0
        BelsatroSubscriptionData subData = new BelsatroSubscriptionData();
        subData.setSub_grace_end(null);
        subData.setExpiry_datetime(null);
        subData.setHas_sub_access(false);
        subData.setIs_auto_renew(false);

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            switch (entry.getKey()) {
                case "has_sub_access": {
                    subData.setHas_sub_access(entry.getValue().getAsBoolean());
                    break;
                }
                case "is_auto_renew": {
                    subData.setIs_auto_renew(entry.getValue().getAsBoolean());
                    break;
                }
                case "start_datetime": {
                    String value = entry.getValue().getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        subData.setStart_datetime(BelsatroUtil.time().parseServerTime(value));
                    }
                    break;
                }
                case "expiry_datetime": {
                    String value = entry.getValue().getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        subData.setExpiry_datetime(BelsatroUtil.time().parseServerTime(value));
                    }
                    break;
                }
                case "sub_months": {
                    // Read as an int; when absent, sub_months stays at 0 and start_datetime stays
                    // null, the defaults of a new object.
                    subData.setSub_months(entry.getValue().getAsInt());
                    break;
                }
                case "sub_grace_end": {
                    String value = entry.getValue().getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        subData.setSub_grace_end(BelsatroUtil.time().parseServerTime(value));
                    }
                    break;
                }
            }
        }

        return subData;
    }

    @ActiveField
    private Date expiry_datetime;
    @ActiveField
    private boolean has_sub_access;
    @ActiveField
    private boolean is_auto_renew;
    @ActiveField
    private Date start_datetime;
    @ActiveField
    private Date sub_grace_end;
    @ActiveField
    private int sub_months;

    public BelsatroSubscriptionData() {
    }

    public Date getExpiry_datetime() {
        return expiry_datetime;
    }

    public Date getStart_datetime() {
        return start_datetime;
    }

    public Date getSub_grace_end() {
        return sub_grace_end;
    }

    public int getSub_months() {
        return sub_months;
    }

    // Shortcut for providing current access status
    public boolean hasAccess() {
        // Both conditions must hold: the server flag is set and the current time is strictly
        // before expiry_datetime. A null expiry means no access, and an expiry equal to now also
        // fails, e.g. an expiry at 12:00:00.000 checked at that same millisecond returns false.
        if (!isHas_sub_access()) {
            return false;
        }
        Date date = new Date();
        if (getExpiry_datetime() == null || !date.before(getExpiry_datetime())) {
            return false;
        }
        return true;
    }

    // Shortcut for checking if user is within grace period
    public boolean inGracePeriod() {
        // Returns true only when the access flag and the auto-renew flag are both set and a grace
        // end date was received from the server.
        if (!isHas_sub_access()) {
            return false;
        }
        if (!isIs_auto_renew()) {
            return false;
        }
        Date grace = getSub_grace_end();
        if (grace == null) {
            return false;
        }
        return true;
    }

    public boolean isHas_sub_access() {
        return has_sub_access;
    }

    public boolean isIs_auto_renew() {
        return is_auto_renew;
    }

    public void setExpiry_datetime(Date expiry_datetime) {
        this.expiry_datetime = expiry_datetime;
    }

    public void setHas_sub_access(boolean has_sub_access) {
        this.has_sub_access = has_sub_access;
    }

    public void setIs_auto_renew(boolean is_auto_renew) {
        this.is_auto_renew = is_auto_renew;
    }

    public void setStart_datetime(Date start_datetime) {
        this.start_datetime = start_datetime;
    }

    public void setSub_grace_end(Date sub_grace_end) {
        this.sub_grace_end = sub_grace_end;
    }

    public void setSub_months(int sub_months) {
        this.sub_months = sub_months;
    }
}
