/*
 * Handles the outcome of a participant task by calling VoteService.removeVotes with the contest
 * and participant keys. The last flag it passes depends on the result.
 */
package app.contest.binding;

import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.ui.util.ResultCallback;

/**
 * Removes the participant's votes depending on the result.
 */
public final class VoteResultCallback implements ResultCallback {
    public final BelsatroParticipantData participant;
    public final BelsatroContestData contest;
    public final boolean removeVote;

    /**
     * @param removeVote whether votes are removed when the result is not true.
     */
    public VoteResultCallback(BelsatroContestData contestData, BelsatroParticipantData participantData, boolean removeVote) {
        contest = contestData;
        participant = participantData;
        this.removeVote = removeVote;
    }

    @Override
    public void onResult(Object result) {
        // Boolean.TRUE.equals treats null and any non-Boolean result as false. A true result
        // always removes with flag false. Other results remove with flag true only when removeVote
        // is set, and otherwise do nothing.
        if (Boolean.TRUE.equals(result)) {
            VoteService.getInstance().removeVotes(contest.getKey(), participant.getKey(), null, false);
        } else {
            if (removeVote)
                VoteService.getInstance().removeVotes(contest.getKey(), participant.getKey(), null, true);
        }
    }
}
