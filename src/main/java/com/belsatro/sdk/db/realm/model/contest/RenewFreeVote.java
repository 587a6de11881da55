/*
 * Holds the free-vote renewal settings (cooldown and days_between) and an optional time read from
 * JSON, and computes the latest reset moment from a day interval and a creation time. readData
 * first lets the shared Gson parser from BelsatroRealm fill the annotated primitive fields. It
 * then parses the time key itself with BelsatroUtil's server-time parser.
 */
package com.belsatro.sdk.db.realm.model.contest;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_contest_RenewFreeVoteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import tb.FieldConfig;

public class RenewFreeVote extends RealmObject
        implements com_belsatro_sdk_db_realm_model_contest_RenewFreeVoteRealmProxyInterface {

    @FieldConfig private int cooldown;
    @FieldConfig private int days_between;

    // to be parsed separately upon readData()
    @FieldConfig(serialize = false, deserialize = false)
    private Date time;

    public RenewFreeVote() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /** Returns now with the time of day of the given date, moved back by the given days (one day less if that time is already past today). */
    public static Date getLastRenewResetTime(int days_between, Date createdTime) {
        // Example with days_between 3 and a created time of 10:00:00. At 15:00 the candidate is
        // today at 10:00, which is before now, so the shift is -3 + 1 = -2 days. At 08:00 the
        // candidate is not yet before now, so the shift is the full -3 days. Milliseconds are not
        // set and keep the current instant's value.
        Calendar c = Calendar.getInstance();
        c.setTime(createdTime);
        Date now = new Date();
        Calendar c2 = Calendar.getInstance();
        c2.setTime(now);
        c2.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
        c2.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
        c2.set(Calendar.SECOND, c.get(Calendar.SECOND));
        // With days_between 0 and the time of day already past, the shift is +1, which gives
        // tomorrow. Both calendars use the default time zone.
        int daysAdjustment = c2.getTime().before(now) ? 1 : 0;
        c2.add(Calendar.DAY_OF_YEAR, (-days_between + daysAdjustment));
        return c2.getTime();
    }


    public static RenewFreeVote readData(JsonObject data) {
        if(data == null) return null;
        // The Gson pass fills the primitive fields, and time is left for the loop below.
        RenewFreeVote freeVote = BelsatroRealm.getExposeGsonParser().fromJson(data, RenewFreeVote.class); // pick up primitives first
        Set<Map.Entry<String, JsonElement>> set = data.entrySet();
        for (Map.Entry<String, JsonElement> entry : set) {
            switch (entry.getKey()) {
                case "time": {
                    String dataString = entry.getValue().getAsString();
                    // An empty string leaves time null, the same as an absent key.
                    if (TextUtils.isEmpty(dataString)) break;
                    freeVote.setTime(BelsatroUtil.time().parseServerTimeShort(dataString));
                    break;
                }
            }
        }
        return freeVote;
    }

    public int getCooldown() {
        return realmGet$cooldown();
    }

    public int getDays_between() {
        return realmGet$days_between();
    }

    public Date getTime() {
        return realmGet$time();
    }

    public void setCooldown(int cooldown) {
        realmSet$cooldown(cooldown);
    }

    public void setDays_between(int days_between) {
        realmSet$days_between(days_between);
    }

    public void setTime(Date time) {
        realmSet$time(time);
    }

    @Override
    public int realmGet$cooldown() {
        return cooldown;
    }

    @Override
    public int realmGet$days_between() {
        return days_between;
    }

    @Override
    public Date realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$cooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    @Override
    public void realmSet$days_between(int days_between) {
        this.days_between = days_between;
    }

    @Override
    public void realmSet$time(Date time) {
        this.time = time;
    }
}
