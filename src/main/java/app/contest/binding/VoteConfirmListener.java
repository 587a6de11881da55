package app.contest.binding;

import android.view.View;

import app.callback.ParticipantBindTask;
import app.core.StateHolder;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * When enabled, starts a participant task on click whose result is handled by {@link VoteResultCallback}.
 */
public final class VoteConfirmListener implements View.OnClickListener {
    public final boolean removeVote, confirmRequired;
    public final BelsatroParticipantData participant;
    public final BelsatroContestData contest;

    /**
     * @param confirmRequired    whether a click starts the task
     * @param contestData             contest of the participant
     * @param participantData            participant the click refers to
     * @param finalTargetVoteCount       passed on to {@link VoteResultCallback} as its remove flag
     */
    public VoteConfirmListener(boolean confirmRequired, BelsatroContestData contestData, BelsatroParticipantData participantData, boolean finalTargetVoteCount) {
        this.confirmRequired = confirmRequired;
        contest = contestData;
        participant = participantData;
        // The constructor argument is stored as removeVote and passed unchanged to
        // VoteResultCallback.
        removeVote = finalTargetVoteCount;
    }

    @Override
    public void onClick(View view) {
        // With confirmRequired false, a click does nothing.
        if (confirmRequired) {
            // A new callback and task are built on each click, so repeated clicks start separate
            // background tasks.
            VoteResultCallback refreshListener = new VoteResultCallback(contest, participant, removeVote);
            ParticipantBindTask participantBindTask = new ParticipantBindTask(contest, participant, refreshListener, 25);
            StateHolder.executeInBackground(participantBindTask);
        }
    }
}
