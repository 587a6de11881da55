package callbacks;

import android.view.View;

import app.contest.binding.ContestViewBinder;
import app.ui.util.ResultCallback;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/** Whether the user can vote for the participant: the bound view shows only when a vote is possible. */
public final class ContestBindCallback implements ResultCallback {
    public final ContestViewBinder binder;
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    public final int kind;

    public ContestBindCallback(ContestViewBinder binder, BelsatroContestData contest, BelsatroParticipantData participant, int kind) {
        this.binder = binder;
        this.contest = contest;
        this.participant = participant;
        this.kind = kind;
    }

    @Override
    public void onResult(Object canVote) {
        // Only Boolean.TRUE shows the view. Null, false or any other value hides it with GONE,
        // which keeps no space for it.
        this.binder.view.setVisibility(Boolean.TRUE.equals(canVote) ? View.VISIBLE : View.GONE);
    }
}
