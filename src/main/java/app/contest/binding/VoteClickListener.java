package app.contest.binding;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

/** Click on a participant's vote button: the vote is cast by the clicked button. */
public final class VoteClickListener implements View.OnClickListener {
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    public final int kind;

    public VoteClickListener(BelsatroContestData contest, BelsatroParticipantData participant, int kind) {
        this.contest = contest;
        this.participant = participant;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Casts the clicked view, so this listener may only be set on a BelsatroVoteButton.
        // contest, participant and kind are not read here.
        BelsatroVoteButton.castVote((BelsatroVoteButton) view);
    }
}
