/*
 * Clears the user's own vote counts, sub-ratings and voted flag for one participant inside a Realm
 * transaction. The instance is also its own error listener, so a failed write is logged and
 * followed by a readVoteState call for the same participant.
 */
package app.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;

import io.realm.Realm;

public final class ResetRatingTransaction implements BelsatroRealmHelper.TransactionErrorListener, Realm.Transaction {
    public final VoteService owner;
    public final String participantId;

    public ResetRatingTransaction(VoteService owner, String participantId) {
        this.owner = owner;
        this.participantId = participantId;
    }

    @Override
    public void execute(Realm realm) {
        VoteService owner = this.owner;
        String participantId = this.participantId;
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, participantId);

        // A missing participant is only logged, and nothing is written.
        if (participant == null) {
            owner.logWarning("Unable to set Rating for participant[%s]", participantId);
            return;
        }

        VoteCountData myVoteCountData = participant.getVoteCountData();
        BelsatroMyVotes myVotes = myVoteCountData.getMyVotes();

        // Total, free and paid counts all go to 0. Unlike a submitted rating, no observedKeys
        // entry is touched and nothing is sent.
        myVotes.setTotalCount(0);
        myVotes.setFreeCount(0);
        myVotes.setPaidCount(0);
        myVotes.setSubRatings(null);
        myVotes.setVoted(false);

        // copy items
        myVoteCountData.setMyVotes(realm.copyToRealm(myVotes));
        participant.setVoteCountData(realm.copyToRealmOrUpdate(myVoteCountData));
        realm.copyToRealmOrUpdate(participant);

        owner.logDebug("resetParticipantRating() p[%s]", participantId);
    }

    @Override
    public void onTransactionError(Throwable throwable) {
        VoteService owner = this.owner;
        owner.logError(throwable, "Error setting Rating");
        // readVoteState gets the same participant id, with null for both remaining arguments.
        owner.readVoteState(participantId, null, null);
    }
}
