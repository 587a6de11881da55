/*
 * Records a participant's own vote counts at a start point and later compares them with a fresh
 * read from Realm. start takes the baseline from a participant, substituting an empty MyVotes when
 * it has none, or reads it by key. recordCompared stores the current votes, and each comparison
 * records first if nothing has been recorded yet.
 */
package com.belsatro.sdk.activity.purchase;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.MyVotes;

import util.Function;

public final class VoteCountComparer {

    private final String participantKey;
    private final MyVotes myVotesWhenStarted;
    private MyVotes myVotesCurrent;

    private VoteCountComparer(String participantKey, MyVotes myVotesWhenStarted) {
        this.participantKey = participantKey;
        this.myVotesWhenStarted = myVotesWhenStarted;
    }

    public static MyVotes getMyVotes(String participantKey) {
        BelsatroContestParticipant p = BelsatroRealmHelper.read(realm ->
                realm.copyFromRealm(BelsatroContestParticipant.getContestParticipant(realm, participantKey))).getData();
        return p != null ? p.getMy_votes() : null;
    }

    public static VoteCountComparer start(BelsatroContestParticipant participant) {
        MyVotes myVotes = participant.getMy_votes();
        if (myVotes == null) {
            myVotes = new MyVotes();
        }
        return new VoteCountComparer(participant.getParticipant_key(), myVotes);
    }

    public static VoteCountComparer start(String participantKey) {
        MyVotes votes = getMyVotes(participantKey);
        return new VoteCountComparer(participantKey, votes);
    }

    private boolean hasGainedVotes(Function<MyVotes, Integer> voteAccessor) {
        if (!isRecorded()) {
            recordCompared();
        }

        // Missing current votes count as 0; e.g. 2 at start and 5 now counts as a gain.
        int currentVotes = 0;
        if (myVotesCurrent != null) {
            currentVotes = voteAccessor.apply(myVotesCurrent);
        }

        int whenStartedVotes = voteAccessor.apply(myVotesWhenStarted);
        return currentVotes > whenStartedVotes;
    }

    public int getStarVoteChange() {
        return getVoteChange(MyVotes::getStar_count);
    }

    /**
     * Returns current minus start, so the result can be negative: 2 at start and 5 now gives 3,
     * while a failed current read with 2 at start gives -2.
     */
    public int getVoteChange(Function<MyVotes, Integer> voteAccessor) {
        if (!isRecorded()) {
            recordCompared();
        }

        int currentVotes = 0;
        if (myVotesCurrent != null) {
            currentVotes = voteAccessor.apply(myVotesCurrent);
        }

        int whenStartedVotes = voteAccessor.apply(myVotesWhenStarted);
        return currentVotes - whenStartedVotes;
    }

    public boolean hasGainedStarVotes() {
        return hasGainedVotes(MyVotes::getStar_count);
    }

    /**
     * A read that finds no votes leaves this false, so the next comparison reads again.
     */
    public boolean isRecorded() {
        return myVotesCurrent != null;
    }

    public void recordCompared() {
        myVotesCurrent = getMyVotes(participantKey);
    }
}
