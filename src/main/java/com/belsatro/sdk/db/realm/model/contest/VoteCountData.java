package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Vote counts of one participant, keyed by the participant key; the contest-wide totals are the
 * row whose key is the contest key. Stored apart from the participants so counts can be
 * refreshed without reading the participants again.
 */
public class VoteCountData extends RealmObject implements DataUpdateInterface {

    /**
     * Primary key: the participant key, or the contest key for the contest-wide row.
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("contest_key")
    @Expose
    private String contestKey;

    @SerializedName("total_vote_count")
    @Expose
    private int totalVoteCount;

    @SerializedName("unique_voter_count")
    @Expose
    private long uniqueVoterCount;

    @SerializedName("position")
    @Expose
    private int position;

    @SerializedName("my_votes")
    @Expose
    private BelsatroMyVotes myVotes;

    private Date internalUpdateTime;

    /**
     * A new row with empty my-votes, so getMyVotes never returns null for a fresh row.
     */
    public static VoteCountData create(String key, String contestKey) {
        // Unmanaged until copied into Realm, and internalUpdateTime stays null here.
        VoteCountData data = new VoteCountData();
        data.key = key;
        data.contestKey = contestKey;
        data.myVotes = new BelsatroMyVotes();
        return data;
    }

    public String getContestKey() {
        return contestKey;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public BelsatroMyVotes getMyVotes() {
        return myVotes;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The unique voter count as the server sent it.
     */
    public long getRawUniqueVoterCount() {
        return uniqueVoterCount;
    }

    public int getTotalVoteCount() {
        return totalVoteCount;
    }

    /**
     * The server's unique voter count, plus one while it still stands where it was before this
     * user's first vote, so the user's own vote is counted before the server catches up.
     */
    public long getUniqueVoterCount() {
        // hasVoted comes first, so a null myVotes never reaches getPreviousUniqueVoterCount. With
        // previous 41 and the server still at 41, this returns 42. Once the server sends 42, it
        // returns 42.
        if (hasVoted() && myVotes.getPreviousUniqueVoterCount() >= 0
                && uniqueVoterCount <= myVotes.getPreviousUniqueVoterCount()) {
            return uniqueVoterCount + 1;
        }
        return uniqueVoterCount;
    }

    public boolean hasVoted() {
        // False when myVotes is null, as in a parsed row without "my_votes".
        return myVotes != null && myVotes.hasVoted();
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setMyVotes(BelsatroMyVotes myVotes) {
        this.myVotes = myVotes;
    }

    public void setTotalVoteCount(long totalVoteCount) {
        // Values beyond int range wrap, so 2147483648 becomes -2147483648.
        this.totalVoteCount = (int) totalVoteCount;
    }

    public void setUniqueVoterCount(long uniqueVoterCount) {
        this.uniqueVoterCount = uniqueVoterCount;
    }
}
