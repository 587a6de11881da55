package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The current user's own votes for one participant or, on the contest's row, for the whole
 * contest.
 */
public class BelsatroMyVotes extends RealmObject {

    @SerializedName("free_count")
    @Expose
    private int freeCount;

    @SerializedName("paid_count")
    @Expose
    private int paidCount;

    /**
     * Set separately from the free and paid counts, and nothing here keeps it equal to their sum.
     */
    @SerializedName("total_count")
    @Expose
    private int totalCount;

    @SerializedName("is_voted")
    @Expose
    private boolean isVoted;

    /**
     * Null when the server sends no sub-ratings.
     */
    @SerializedName("subratings")
    @Expose
    private RealmList<BelsatroSubRating> subRatings;

    /**
     * The unique voter count read before this user's first vote, so a count that does not yet
     * include that vote can be told apart (see VoteCountData.getUniqueVoterCount).
     */
    private long previousUniqueVoterCount = -1;

    public int getFreeCount() {
        return freeCount;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public long getPreviousUniqueVoterCount() {
        return previousUniqueVoterCount;
    }

    public RealmList<BelsatroSubRating> getSubRatings() {
        return subRatings;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * True when the server said so or when any vote of the user is counted here.
     */
    public boolean hasVoted() {
        // Either source is enough: a server flag of false with a positive total still counts as
        // voted.
        return isVoted || totalCount > 0;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setPaidCount(int paidCount) {
        this.paidCount = paidCount;
    }

    /**
     * Pass -1 to clear it; getUniqueVoterCount then uses the raw count.
     */
    public void setPreviousUniqueVoterCount(long previousUniqueVoterCount) {
        this.previousUniqueVoterCount = previousUniqueVoterCount;
    }

    public void setSubRatings(RealmList<BelsatroSubRating> subRatings) {
        this.subRatings = subRatings;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }
}
