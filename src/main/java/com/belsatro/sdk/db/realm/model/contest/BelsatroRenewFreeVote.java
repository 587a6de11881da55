package com.belsatro.sdk.db.realm.model.contest;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Calendar;
import java.util.Date;

/**
 * How used free votes come back: after a cooldown in milliseconds since each vote, or else every
 * days_between days at the time of day of "time".
 */
public class BelsatroRenewFreeVote extends RealmObject {

    /**
     * In milliseconds. 0 or less means no cooldown renewal.
     */
    @SerializedName("cooldown")
    @Expose
    private int cooldown;

    @SerializedName("days_between")
    @Expose
    private int daysBetween;

    @Nullable
    @SerializedName("time")
    @Expose
    private Date time;

    /** Returns now with the time of day of the given date, moved back by the given days (one day less if that time is already past today). */
    public static Date getLastRenewResetTime(int daysBetween, Date createdTime) {
        // createdTime must be non-null. Only its hour, minute and second are used; now's date and
        // milliseconds are kept.
        Calendar c = Calendar.getInstance();
        c.setTime(createdTime);
        Date now = new Date();
        Calendar c2 = Calendar.getInstance();
        c2.setTime(now);
        c2.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
        c2.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
        c2.set(Calendar.SECOND, c.get(Calendar.SECOND));
        // With daysBetween 1 and time 08:00: at 10:00 this gives today 08:00, and at 06:00 it
        // gives yesterday 08:00.
        int daysAdjustment = c2.getTime().before(now) ? 1 : 0;
        c2.add(Calendar.DAY_OF_YEAR, (-daysBetween + daysAdjustment));
        return c2.getTime();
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
}
