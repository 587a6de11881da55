package defaultskin;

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

/** The "default" skin: type 0 with a vote button and vote stars, any other type with a rating bar. */
public final class DefaultParticipantView extends ParticipantState {
    public final int type;
    public View view;

    public DefaultParticipantView(int type) {
        this.type = type;
    }

    @Override
    public final View createView(Context context) {
        // Only type 0 gets the voting layout; every other value, negatives included, gets the
        // rating layout.
        if (this.type == 0) {
            // The layout is inflated without a parent, so the caller attaches the returned view
            // itself.
            this.view = LayoutInflater.from(context).inflate(R.layout.participant_skin_default, null, false);
            addBinder(new ContestImageBinder((BelsatroModifiableImageView) this.view.findViewById(R.id.participant_skin_default_image)));
            addBinder(new ContestTextBinder((TextView) this.view.findViewById(R.id.participant_skin_default_title)));
            addBinder(new ContestTextBinder((TextView) this.view.findViewById(R.id.participant_skin_default_vote_count), 1));
            addBinder(new ContestViewBinder(this.view.findViewById(R.id.participant_skin_default_vote_button), 1));
            addBinder(new VoteCountBinder((BelsatroVoteCountStar) this.view.findViewById(R.id.participant_skin_default_free_vote_star), (BelsatroVoteCountStar) this.view.findViewById(R.id.participant_skin_default_gold_vote_star)));
        } else {
            this.view = LayoutInflater.from(context).inflate(R.layout.participant_skin_default_rating, null, false);
            addBinder(new ContestImageBinder((BelsatroModifiableImageView) this.view.findViewById(R.id.participant_skin_default_rating_image)));
            addBinder(new ContestTextBinder((TextView) this.view.findViewById(R.id.participant_skin_default_rating_title)));
            addBinder(new ContestViewBinder(this.view.findViewById(R.id.participant_skin_default_rating_bar), 0));
        }
        return this.view;
    }

    /**
     * Call this only after createView, because view stays null until then and setOnClickListener
     * would throw.
     */
    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
        // A tap on the card opens the participant.
        ContentClickListener listener = new ContentClickListener();
        // A new listener on each bind means a reused view opens the participant it was last bound
        // to, not an earlier one.
        listener.bindParticipant(participant);
        this.view.setOnClickListener(listener);
    }
}
