/*
 * List cell for a contest participant. createView inflates the item layout, keeps the vote button
 * and registers binders for the image, the text field and the two vote-count views.
 * bindParticipant starts an asynchronous Realm read built from VoteCheckTransaction and hands its
 * result to a ShareTask that holds this cell, the contest and the participant.
 */
package app.participant;

import app.contest.binding.ContestImageBinder;
import app.contest.binding.ParticipantFieldBinder;
import app.contest.binding.VoteCountBinder;
import app.dispatch2.ShareTask;
import app.vote.VoteCheckTransaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;


public final class ParticipantCell extends ParticipantState {
    public Button actionButton;

    @Override
    public final View createView(Context ctx) {
        // With a null parent the attach flag has no effect, so the inflated item view itself is
        // returned.
        View view = LayoutInflater.from(ctx).inflate(R.layout.participant_list_item_2, null, true);
        this.actionButton = (Button) view.findViewById(R.id.belsatro_contest_vote);
        addBinder(new ContestImageBinder((BelsatroModifiableImageView) view.findViewById(R.id.belsatro_item_image)));
        addBinder(new ParticipantFieldBinder((TextView) view.findViewById(R.id.belsatro_item_text)));
        addBinder(new VoteCountBinder((BelsatroVoteCountStar) view.findViewById(R.id.belsatro_contest_vote_count_subtitle), (BelsatroVoteCountStar) view.findViewById(R.id.belsatro_contest_vote_count)));
        return view;
    }

    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
        // Returns at once; the read result reaches the cell later through ShareTask.
        BelsatroRealmHelper.read(new VoteCheckTransaction(contest, participant, 2)).onResult(new ShareTask(this, contest, participant, 15)).runTransactionAsync();
    }
}
