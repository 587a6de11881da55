/*
 * Stores a contest's free-vote limits as a Realm object parsed from JSON: a cap per contest, a cap
 * per participant and a mobile-only flag.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class BelsatroFreeVote extends RealmObject {

    /**
     * The number of votes can be unlimited.
     */
    public static final int UNLIMITED_VOTES = -1;

    /**
     * The JSON keys max_contest and max_participant map to these caps; a missing key leaves the
     * cap at 0.
     */
    @SerializedName("max_contest")
    @Expose
    private int maxContest;

    @SerializedName("max_participant")
    @Expose
    private int maxParticipant;

    /**
     * A missing is_mobile_only key leaves the flag false. The getter keeps the is prefix but the
     * setter drops it.
     */
    @SerializedName("is_mobile_only")
    @Expose
    private boolean isMobileOnly;

    public int getMaxContest() {
        return maxContest;
    }

    public int getMaxParticipant() {
        return maxParticipant;
    }

    public boolean isMobileOnly() {
        return isMobileOnly;
    }

    public void setMaxContest(int maxContest) {
        this.maxContest = maxContest;
    }

    public void setMaxParticipant(int maxParticipant) {
        this.maxParticipant = maxParticipant;
    }

    public void setMobileOnly(boolean mobileOnly) {
        isMobileOnly = mobileOnly;
    }
}
