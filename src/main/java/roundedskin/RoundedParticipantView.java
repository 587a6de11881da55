package roundedskin;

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

/** The "rounded" skin: rounded image, name, vote button and vote stars. */
public final class RoundedParticipantView extends ParticipantState {
    /**
     * Set by createView and null before it.
     */
    public View view;

    @Override
    public final View createView(Context context) {
        // Inflated without a parent, so the root's layout params apply only once a container adds
        // it.
        this.view = LayoutInflater.from(context).inflate(R.layout.participant_skin_rounded, null, false);
        // Each binder fills its view when a participant is bound; the casts must match the view
        // types in the layout.
        addBinder(new ContestImageBinder((BelsatroModifiableImageView) this.view.findViewById(R.id.participant_skin_rounded_image)));
        addBinder(new ContestTextBinder((TextView) this.view.findViewById(R.id.participant_skin_name_text)));
        // The 1 is passed to the vote button binder as it stands.
        addBinder(new ContestViewBinder(this.view.findViewById(R.id.participant_skin_rounded_vote_button), 1));
        addBinder(new VoteCountBinder((BelsatroVoteCountStar) this.view.findViewById(R.id.participant_skin_rounded_free_vote_star), (BelsatroVoteCountStar) this.view.findViewById(R.id.participant_skin_rounded_gold_vote_star)));
        return this.view;
    }

    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
        // A tap on the card opens the participant.
        ContentClickListener listener = new ContentClickListener();
        listener.bindParticipant(participant);
        // This uses view, so createView must run before bindParticipant.
        this.view.setOnClickListener(listener);
    }
}
