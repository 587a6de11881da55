package vote;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.StateHolder;
import app.insets.ViewTask;
import app.vote.VoteService;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;



/**
 * Works out off the main thread whether the user can still vote (free or paid) for the
 * participant; the empty view shows only when no vote is possible.
 */
public final class VoteStateTask implements Runnable {
    public final View emptyView;
    public final ImageButton participantButton;
    public final TextView countText;
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;

    public VoteStateTask(View emptyView, ImageButton participantButton, TextView countText, BelsatroContestData contest, BelsatroParticipantData participant) {
        this.emptyView = emptyView;
        this.participantButton = participantButton;
        this.countText = countText;
        this.contest = contest;
        this.participant = participant;
    }

    @Override
    public void run() {
        // The paid check runs only when a free vote is not possible. A failed read gives null
        // data.
        Boolean canVote = BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<Boolean>) realm ->
                VoteService.canVoteFree(realm, this.contest, this.participant) || VoteService.canVotePaid(this.contest, this.participant)).getData();
        // Boolean.TRUE.equals counts a null result as no vote; the view change is handed on
        // through StateHolder.
        StateHolder.execute(new ViewTask(this.emptyView, Boolean.TRUE.equals(canVote) ? 1 : 0));
    }
}
