package app.contest.binding;

import android.view.View;

import app.archive.ParticipantNavigator;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * Handles click events on a participant by passing it to the participant navigator.
 */
public final class ParticipantClickListener implements View.OnClickListener {
    public final BelsatroParticipantData participant;
    public final BelsatroContestData contestData;
    public final int kind;

    /**
     * Constructs a new listener for the given participant in the given contest.
     *
     * @param contestData  the contest of the participant
     * @param participant   the participant data
     * @param kind          the listener variant
     */
    public ParticipantClickListener(BelsatroContestData contestData, BelsatroParticipantData participant, int kind) {
        this.kind = kind;
        this.contestData = contestData;
        this.participant = participant;
    }

    /**
     * Every kind value leads to the same navigator call, so kind does not change what a click
     * does.
     */
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: ParticipantNavigator.openParticipant(contestData, participant); break;
            case 1: ParticipantNavigator.openParticipant(contestData, participant); break;
            default: ParticipantNavigator.openParticipant(contestData, participant); break;
        }
    }
}
