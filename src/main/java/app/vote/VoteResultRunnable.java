/*
 * Posts a vote-count change to a VoteListener from a Runnable, carrying the contest, participant
 * and count captured at construction.
 */
package app.vote;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class VoteResultRunnable implements Runnable
{
    /**
     * The handler must be non-null, because run calls it without a check.
     */
    public final VoteListener handler;
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    public final int count;
    public final int mode;

    public VoteResultRunnable(VoteListener handler, BelsatroContestData contest, BelsatroParticipantData participant, int count, int mode)
    {
        this.mode = mode;
        this.handler = handler;
        this.contest = contest;
        this.participant = participant;
        this.count = count;
    }

    @Override
    public final void run()
    {
        BelsatroContestData contest = this.contest;
        int finalCount = this.count;
        BelsatroParticipantData participant = this.participant;
        VoteListener handler = this.handler;
        // Every mode, including any value other than 0 and 1, calls onVoteChanged with the same
        // three arguments, so the mode does not change what the listener receives.
        switch (this.mode) {
            case 0:
                handler.onVoteChanged(contest, participant, finalCount);
                return;
            case 1:
                handler.onVoteChanged(contest, participant, finalCount);
                return;
            default:
                handler.onVoteChanged(contest, participant, finalCount);
                return;
        }
    }
}
