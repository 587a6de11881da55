/*
 * Holds the settings for earning a free vote as a Realm-persisted object that Gson fills from
 * JSON: an attached ad record, a cooldown value, a day interval and an optional time. When Gson's
 * expose filtering is on, only fields carrying both @Expose and @SerializedName are read from or
 * written to the payload; the getters and setters only read and write these fields.
 */
package com.belsatro.sdk.db.realm.model.contest;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

public class BelsatroEarnFreeVote extends RealmObject {

    /**
     * The ad record may be missing, as the nullable getAd and setAd show, so callers must check
     * for null before using it.
     */
    @SerializedName("ad")
    @Expose
    private AdData adData;

    /**
     * Int fields keep their Java default of 0 when their JSON key is absent, because Gson writes
     * only the keys that are present.
     */
    @SerializedName("cooldown")
    @Expose
    private int cooldown;

    @SerializedName("days_between")
    @Expose
    private int daysBetween;

    /**
     * The time is optional in the payload, so getTime can return null.
     */
    @Nullable
    @SerializedName("time")
    @Expose
    private Date time;

    @Nullable
    public AdData getAd() {
        return adData;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getDaysBetween() {
        return daysBetween;
    }

    @Nullable
    public Date getTime() {
        return time;
    }

    public void setAd(@Nullable AdData adData) {
        this.adData = adData;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public void setDaysBetween(int daysBetween) {
        this.daysBetween = daysBetween;
    }

    public void setTime(@Nullable Date time) {
        this.time = time;
    }
}
