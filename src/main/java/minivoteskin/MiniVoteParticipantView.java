package minivoteskin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.auth.ui.ContentClickListener;
import app.contest.binding.ContestImageBinder;
import app.contest.binding.ContestTextBinder;
import app.contest.binding.ContestViewBinder;
import app.contest.binding.VoteCountBinder;
import app.participant.ParticipantState;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import app.vote.VoteService;

/** The "mini_vote" skin: image, name, vote stamps and a plain button that casts one vote. */
public final class MiniVoteParticipantView extends ParticipantState {
    /**
     * Both views are set by createView, which must run before bindParticipant.
     */
    public View view;
    public View voteButton;

    @Override
    public final View createView(Context context) {
        // Inflated with no parent, so whoever shows the view attaches it.
        this.view = LayoutInflater.from(context).inflate(R.layout.participant_skin_mini_vote, null, false);
        this.voteButton = this.view.findViewById(R.id.participant_skin_mini_vote_button);
        addBinder(new ContestImageBinder((BelsatroModifiableImageView) this.view.findViewById(R.id.participant_skin_mini_vote_image)));
        addBinder(new ContestTextBinder((TextView) this.view.findViewById(R.id.participant_skin_mini_vote_name)));
        // The green stamp comes first and the gold stamp second.
        addBinder(new VoteCountBinder((BelsatroVoteCountStar) this.view.findViewById(R.id.participant_skin_mini_vote_star_green_stamp), (BelsatroVoteCountStar) this.view.findViewById(R.id.participant_skin_mini_vote_star_gold_stamp)));
        return this.view;
    }

    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
        ContentClickListener listener = new ContentClickListener();
        listener.bindParticipant(participant);
        // A tap on the card opens the participant. The vote button has its own listener.
        this.view.setOnClickListener(listener);
        // Voting is possible only while the contest runs. Rebinding refreshes this state.
        this.voteButton.setEnabled(contest.isRunning());
        // Each tap casts one "voteonly" vote for this participant in this contest. The remaining
        // arguments stay null or false.
        this.voteButton.setOnClickListener(v -> VoteService.getInstance().saveVote("voteonly", contest.getKey(), participant.getKey(), 1, null, null, null, false));
    }
}
