/*
 * A ParticipantState that builds one of two contest item views and registers binders on it. Type 0
 * inflates a vote-button layout, keeps only the button in view, and binds the button and a black
 * rating text. Every other type inflates a rating item with an image, white rating text and a
 * rating bar, and keeps the whole item. bindParticipant relies on createView having set view, then
 * shows the button or attaches a click listener for the participant.
 */
package app.contest.ui2;

import com.belsatro.sdk.R;
import app.participant.ParticipantState;
import app.auth.ui.ContentClickListener;
import app.contest.binding.ContestImageBinder;
import app.contest.binding.ContestTextBinder;
import app.contest.binding.ContestViewBinder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public final class ContestItemFactory extends ParticipantState {

    // the vote button for type 0, the whole inflated item otherwise
    public View view;
    public final int type;

    public ContestItemFactory(int type) {
        super();
        this.type = type;
    }

    @Override
    public final View createView(Context ctx) {
        switch (type) {
            default: {
                LayoutInflater i = LayoutInflater.from(ctx);
                // Inflating with a null parent means the layout params on the XML root are not
                // applied until the view is added to a parent.
                view = i.inflate(R.layout.sdk_contest_participant_item_rating, null, false);
                BelsatroRatingBar l = (BelsatroRatingBar) view.findViewById(R.id.participant_vote);
                ContestImageBinder b = new ContestImageBinder((BelsatroModifiableImageView) view.findViewById(R.id.participant_image));
                b.modifierType = 3;
                addBinder(b);
                ContestTextBinder text = new ContestTextBinder((TextView)view.findViewById(R.id.participant_rating_text));
                text.textColor = Color.WHITE;
                addBinder(text);
                // The rating bar is bound with mode 0, while the vote button below uses mode 1.
                addBinder(new ContestViewBinder(l, 0));
                return view;
            }
            case 0: {
                LayoutInflater i = LayoutInflater.from(ctx);
                // With a null root, the attachToRoot flag has no effect and the inflated root
                // itself is returned.
                View root = i.inflate(R.layout.sdk_contest_item_button, null, true);
                BelsatroVoteButton button = root.findViewById(R.id.vote_button);
                // Only the button is kept in view, so bindParticipant can cast it back to
                // BelsatroVoteButton; the caller hosts the returned root.
                view = button;
                addBinder(new ContestViewBinder(button, 1));
                // This text binder takes an extra argument, 2, which the default branch's text
                // binder does not.
                ContestTextBinder text = new ContestTextBinder((TextView) root.findViewById(R.id.item_rating_text), 2);
                text.textColor = Color.BLACK;
                addBinder(text);
                return root;
            }
        } // end switch
    }

    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
        switch (type) {
            default: {
                // A fresh listener is made on each bind, so it always carries the participant
                // currently shown.
                ContentClickListener listener = new ContentClickListener();
                listener.bindParticipant(participant);
                view.setOnClickListener(listener);
                break;
            }
            case 0: {
                // This cast holds only because createView stored the button for type 0; calling
                // bindParticipant before createView leaves view null.
                BelsatroVoteButton b = (BelsatroVoteButton) view;
                b.setVisibility(View.VISIBLE);
                break;
            }
        } // end switch
    }

}
