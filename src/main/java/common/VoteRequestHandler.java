package common;

import android.text.TextUtils;

import app.vote.VoteListener;
import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

/** After a vote change: re-reads contest and participant and notifies the vote listeners with a change of 0. */
public final class VoteRequestHandler implements Realm.Transaction {
    public final VoteService voteService;
    public final String contestKey;
    public final String participantKey;
    public final VoteListener voteListener;
    public final int kind;

    public VoteRequestHandler(VoteService voteService, String contestKey, String participantKey, VoteListener voteListener, int kind) {
        this.voteService = voteService;
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.voteListener = voteListener;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        // A null or empty participant key skips the lookup, so listeners get the contest with a
        // null participant.
        BelsatroParticipantData participant = TextUtils.isEmpty(participantKey) ? null : BelsatroParticipantData.getContestParticipant(realm, participantKey);
        // 0 is the vote change passed on, as this handler adds no vote.
        voteService.notifyListeners(realm, contest, participant, voteListener, 0);
    }
}
