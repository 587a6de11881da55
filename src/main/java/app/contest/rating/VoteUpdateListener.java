/*
 * Forwards a VoteService vote change to one of four targets, chosen by type and cast from the
 * stored target. Type 0 hands the new data to a ParticipantRatingFragment and calls notifyReady,
 * and type 1 calls updateSubmitState(0) on a ContestRatingFragment2. Type 2 acts for a
 * ContestVoteLayout, and any other type refreshes a ParticipantState.
 */
package app.contest.rating;

import app.core.StateHolder;

import app.contest.vote.ContestVoteLayout;

import app.geolocation.CallbackPost;

import app.vote.VoteListener;

import app.participant.ParticipantState;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class VoteUpdateListener implements VoteListener {
    public final int type;
    public final Object target;

    public VoteUpdateListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onVoteChanged(BelsatroContestData content, BelsatroParticipantData participant, int i) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                ParticipantRatingFragment participantRatingFragment = (ParticipantRatingFragment) target;
                participantRatingFragment.contestData = content;
                participantRatingFragment.participant = participant;
                participantRatingFragment.notifyReady();
                return;
            }
            case 1: {
                ContestRatingFragment2 contestRatingFragment2 = (ContestRatingFragment2) target;
                int defaultState = ContestRatingFragment2.DEFAULT_STATE;
                contestRatingFragment2.updateSubmitState(0);
                return;
            }
            case 2: {
                ContestVoteLayout contestVoteLayout = (ContestVoteLayout) target;
                // Only when i is above zero and a participant is present is a CallbackPost with
                // the participant's image key passed to StateHolder.
                if (i > 0 && participant != null) {
                    String imageKey = participant.getImageKey();
                    StateHolder.execute(new CallbackPost(12, contestVoteLayout, imageKey));
                    return;
                }
                return;
            }
            default: {
                ParticipantState participantState = (ParticipantState) target;
                // A null participant leaves the state untouched. Otherwise the contest is always
                // replaced, but the held participant only when its key matches, so an update for
                // another participant does not swap the one being shown.
                if (participant != null) {
                    participantState.contest = content;
                    BelsatroParticipantData belsatroParticipantData = participantState.participant;
                    if (belsatroParticipantData != null && belsatroParticipantData.getKey().equals(participant.getKey())) {
                        participantState.participant = participant;
                    }
                    participantState.refresh();
                    return;
                }
                return;
            }
        }
    }
}
