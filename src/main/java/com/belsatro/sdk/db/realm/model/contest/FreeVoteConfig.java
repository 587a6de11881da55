/*
 * Holds two free-vote caps, one for the whole contest and one per participant, both 0 on a new
 * object; UNLIMITED_VOTES names -1, a value apart from any count of zero or more.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmObject;

public class FreeVoteConfig extends RealmObject {

    public static final int UNLIMITED_VOTES = -1;

    private int max_free_votes_in_contest;
    private int max_free_votes_per_participant;

    public FreeVoteConfig() {
    }

    public int getMax_free_votes_in_contest() {
        return max_free_votes_in_contest;
    }

    public void setMax_free_votes_in_contest(int max_free_votes_in_contest) {
        this.max_free_votes_in_contest = max_free_votes_in_contest;
    }

    public int getMax_free_votes_per_participant() {
        return max_free_votes_per_participant;
    }

    public void setMax_free_votes_per_participant(int max_free_votes_per_participant) {
        this.max_free_votes_per_participant = max_free_votes_per_participant;
    }
}
