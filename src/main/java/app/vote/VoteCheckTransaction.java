/*
 * Realm transaction that answers whether a free vote is possible for a participant, returning the
 * boolean from VoteService.canVoteFree as an Object.
 */
package app.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

public final class VoteCheckTransaction implements BelsatroRealmHelper.BelsatroTransaction
{
    public final int mode;
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;

    public VoteCheckTransaction(BelsatroContestData contest, BelsatroParticipantData participant, int mode)
    {
        this.mode = mode;
        this.contest = contest;
        this.participant = participant;
    }

    @Override
    public final Object runTransaction(Realm realm)
    {
        BelsatroParticipantData participant = this.participant;
        BelsatroContestData contest = this.contest;
        // Modes 0 and 1 pass contest and participant straight through, without checks.
        switch (this.mode) {
            case 0:
                return VoteService.canVoteFree(realm, contest, participant);
            case 1:
                return VoteService.canVoteFree(realm, contest, participant);
            default:
                // The default mode answers false without calling canVoteFree when either object is
                // null or the contest is not running; for example, a finished contest gives false
                // before any vote query.
                return (contest == null || participant == null || !contest.isRunning()) ? false : VoteService.canVoteFree(realm, contest, participant);
        }
    }
}
