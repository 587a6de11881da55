package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Settings of one contest: voting period, vote limits and renewal, rating or ordering setup,
 * participant order and when vote counts are shown.
 */
public class BelsatroContestConfig extends RealmObject {

    /**
     * A null start keeps the contest in SETUP (see ContestState.getContestState).
     */
    @SerializedName("start")
    @Expose
    private Date start;

    /**
     * A null end means a started contest never reaches FINISHED. The end instant itself already
     * counts as finished.
     */
    @SerializedName("end")
    @Expose
    private Date end;

    /**
     * Null means no free votes: the contest's free limits then read as 0.
     */
    @SerializedName("free")
    @Expose
    private BelsatroFreeVote free;

    /**
     * Null means paid votes are off, since isPaidVoteAllowed needs both paid limits to be
     * non-zero.
     */
    @SerializedName("paid")
    @Expose
    private BelsatroPaidVote paid;

    /**
     * Null turns renewal off. So do a cooldown and a days_between that are both 0 or below.
     */
    @SerializedName("renew_free_vote")
    @Expose
    private BelsatroRenewFreeVote renewFreeVote;

    @SerializedName("rating")
    @Expose
    private BelsatroRatingConfig rating;

    @SerializedName("ordering")
    @Expose
    private BelsatroContestOrderingData ordering;

    @SerializedName("vote_button")
    @Expose
    private BelsatroVoteButtonConfigData voteButton;

    /**
     * "running_number", "created", "participated", "vote_count", ...
     */
    @SerializedName("participant_order")
    @Expose
    private String participantOrder;

    /**
     * "always", "hidden_until_vote", "hidden_until_end", "hidden" or "never".
     */
    @SerializedName("vote_visibility")
    @Expose
    private String voteVisibility;

    @SerializedName("limit_result_amount")
    @Expose
    private int limitResultAmount;

    @SerializedName("share_top_x")
    @Expose
    private int shareTopX;

    @SerializedName("is_anonymous_voting")
    @Expose
    private boolean isAnonymousVoting;

    /**
     * Read by BelsatroContestData.isRemoveVoteAllowed; without a config that reads as false.
     */
    @SerializedName("is_vote_removal_allowed")
    @Expose
    private boolean isVoteRemovalAllowed;

    @SerializedName("is_randomized")
    @Expose
    private boolean isRandomized;

    @SerializedName("is_grid_hidden")
    @Expose
    private boolean isGridHidden;

    public Date getEnd() {
        return end;
    }

    public BelsatroFreeVote getFree() {
        return free;
    }

    public int getLimitResultAmount() {
        return limitResultAmount;
    }

    public BelsatroContestOrderingData getOrdering() {
        return ordering;
    }

    public BelsatroPaidVote getPaid() {
        return paid;
    }

    public String getParticipantOrder() {
        return participantOrder;
    }

    public BelsatroRatingConfig getRating() {
        return rating;
    }

    public BelsatroRenewFreeVote getRenewFreeVote() {
        return renewFreeVote;
    }

    public int getShareTopX() {
        return shareTopX;
    }

    public Date getStart() {
        return start;
    }

    public BelsatroVoteButtonConfigData getVoteButton() {
        return voteButton;
    }

    public String getVoteVisibility() {
        return voteVisibility;
    }

    public boolean isAnonymousVoting() {
        return isAnonymousVoting;
    }

    public boolean isGridHidden() {
        return isGridHidden;
    }

    public boolean isRandomized() {
        return isRandomized;
    }

    public boolean isVoteRemovalAllowed() {
        return isVoteRemovalAllowed;
    }
}
