package pollskin;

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

/** The "poll" skin: image, text and a vote button. */
public final class PollParticipantView extends ParticipantState {
    /**
     * Set by createView. bindParticipant needs it, so createView must run first.
     */
    public View view;

    @Override
    public final View createView(Context context) {
        // Inflated with no parent, so whoever shows the view attaches it.
        this.view = LayoutInflater.from(context).inflate(R.layout.participant_skin_poll, null, false);
        addBinder(new ContestImageBinder((BelsatroModifiableImageView) this.view.findViewById(R.id.poll_participant_skin_image)));
        addBinder(new ContestTextBinder((TextView) this.view.findViewById(R.id.poll_participant_skin_text)));
        addBinder(new ContestViewBinder(this.view.findViewById(R.id.poll_participant_skin_vote_button), 1));
        return this.view;
    }

    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
        // A tap on the card opens the participant.
        ContentClickListener listener = new ContentClickListener();
        listener.bindParticipant(participant);
        // Rebinding replaces the previous listener, so a reused view opens the newest participant.
        this.view.setOnClickListener(listener);
    }
}
