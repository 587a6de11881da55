/*
 * A ParticipantState that inflates a participant item and registers binders on it. Type 0 gives a
 * button layout with only a rating-bar binder. Any other type gives a list row with image, title
 * and rating-bar binders. bindParticipant does nothing, so the item's per-participant setup comes
 * only from the binders added in createView.
 */
package app.contest.ui2;

import com.belsatro.sdk.R;
import app.participant.ParticipantState;
import app.contest.binding.ContestImageBinder;
import app.contest.binding.ContestTextBinder;
import app.contest.binding.ContestViewBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public final class ParticipantItemFactory extends ParticipantState {

    public final int type;

    public ParticipantItemFactory(int type) {
        this.type = type;    
    }

    @Override
    public final View createView(Context ctx) {
        switch (type) {
            case 0: {
                LayoutInflater i = LayoutInflater.from(ctx);
                // A null root means the XML root's layout params are ignored, and the inflated
                // view itself is returned even though attachToRoot is true.
                View view = i.inflate(R.layout.sdk_contest_participant_item_button, null, true);
                // The rating bar here is looked up by a literal resource id rather than an R.id
                // constant.
                BelsatroRatingBar ratingBar = (BelsatroRatingBar)view.findViewById(2131362822);
                addBinder(new ContestViewBinder(ratingBar, 0));
                return view;
            }
            default: {

                LayoutInflater i = LayoutInflater.from(ctx);
                View view = i.inflate(R.layout.sdk_contest_participant_item_list, null, true);
                // Unlike type 0, this layout's rating bar is found through
                // R.id.participant_item_rating.
                BelsatroRatingBar ratingBar = (BelsatroRatingBar)view.findViewById(R.id.participant_item_rating);

                addBinder(new ContestImageBinder((BelsatroModifiableImageView) view.findViewById(R.id.participant_item_image)));
                addBinder(new ContestTextBinder((TextView) view.findViewById(R.id.participant_item_title)));
                addBinder(new ContestViewBinder(ratingBar, 0));
                return view;
            }
        } // end switch
    }

    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
    }

}
