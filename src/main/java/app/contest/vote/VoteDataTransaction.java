/*
 * Realm transaction that looks up the contest and participant named by a vote button's keys and
 * hands both to the button. runTransaction returns them together as a Pair. onTransactionResult
 * unpacks the pair and calls bindData, doing nothing when the result is null.
 */
package app.contest.vote;

import android.util.Pair;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import io.realm.Realm;

public final class VoteDataTransaction implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {
    public final BelsatroVoteButton voteButton;

    public VoteDataTransaction(BelsatroVoteButton voteButton) {
        this.voteButton = voteButton;
    }

    @Override
    public final Object runTransaction(Realm realm) {
        return new Pair<>(BelsatroContestData.getContest(realm, this.voteButton.contestKey), BelsatroParticipantData.getContestParticipant(realm, this.voteButton.participantKey));
    }

    @Override
    public final void onTransactionResult(Object result) {
        Pair pair = (Pair) result;
        BelsatroVoteButton belsatroVoteButton = this.voteButton;
        if (pair != null) {
            // The pair's elements are passed on as found; neither one is checked for null here.
            belsatroVoteButton.bindData((BelsatroContestData) pair.first, (BelsatroParticipantData) pair.second);
        }
    }
}
