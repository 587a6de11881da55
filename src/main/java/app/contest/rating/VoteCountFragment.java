/*
 * Shows the current user's free and paid vote counts for a participant as two star badges with a
 * shared icon. loadContent reads the counts from the participant's vote data, formats them,
 * triggers the star animation helper and hides whatever is zero. It then starts an asynchronous
 * local read of the participant whose result goes to a CallbackDispatcher together with the
 * contest key. onResume calls notifyReady each time the fragment resumes.
 */
package app.contest.rating;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

import app.callback.CallbackDispatcher;
import data.loader.KeyedTransaction;
import app.auth.ui.ContentFragment;
import app.vote.VoteService;

public class VoteCountFragment extends ContentFragment {

    /**
     * Assigned 0 in the static block.
     */
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public BelsatroParticipantData participant;
    public BelsatroContestData contest;

    public ImageView voteIcon;
    public BelsatroVoteCountStar freeVoteStar;
    public BelsatroVoteCountStar paidVoteStar;
    public Button voteButton;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_belsatro_participant_vote_count;
    }

    @Override
    public final void onContentViewCreated(@Nullable Bundle savedInstanceState, View view) {
        voteIcon = view.findViewById(2131362204);
        freeVoteStar = view.findViewById(R.id.participant_my_votes_star);
        paidVoteStar = view.findViewById(R.id.participant_market_votes_star);
        voteButton = view.findViewById(2131362205);
    }

    @Override
    public final void onResume() {
        super.onResume();
        notifyReady();
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, @Nullable Bundle savedInstanceState) {
        if (participant == null || contest == null) {
            return;
        }
        // Both counts come from the participant's own vote data, not from the contest totals.
        BelsatroMyVotes myVotes = participant.getVoteCountData().getMyVotes();
        int freeCount = myVotes.getFreeCount(), paidCount = myVotes.getPaidCount();

        String string = BelsatroUtil.text().formatNumber(freeCount);
        String string2 = BelsatroUtil.text().formatNumber(paidCount);
        // The comparison runs before the new text is set. The flag is true when the formatted
        // count equals what the star already shows.
        VoteService.animateStar(freeVoteStar, string.equals(freeVoteStar.getText()));
        VoteService.animateStar(paidVoteStar, string2.equals(paidVoteStar.getText()));
        // A star with a count of zero or less is removed from the layout, but its text is still
        // updated.
        freeVoteStar.setVisibility(freeCount > 0 ? View.VISIBLE : View.GONE);
        freeVoteStar.setText(string);
        paidVoteStar.setVisibility(paidCount > 0 ? View.VISIBLE : View.GONE);
        paidVoteStar.setText(string2);

        // The icon is shown when at least one of the two counts is positive.
        if (freeCount <= 0 && paidCount <= 0) {
            voteIcon.setVisibility(View.GONE);
        } else {
            voteIcon.setVisibility(View.VISIBLE);
        }

        String contestKey = participant.getContestKey();
        String key = participant.getKey();
        KeyedTransaction transaction = new KeyedTransaction(key, 19);

        // The participant is read again by key without blocking. The dispatcher also receives the
        // contest key that was captured before the read.
        BelsatroRealmHelper.read(transaction).onResult(new CallbackDispatcher(20, this, contestKey)).runTransactionAsync();
    }
}
