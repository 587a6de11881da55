/*
 * Shows one participant as a card: number, title, vote count and share, plus buttons to remove
 * votes, buy paid votes or vote. onContentViewCreated binds the views and wires the remove and buy
 * buttons to VoteActionClickListener. loadContent hands the contest and participant to a
 * ParticipantBindTask in the background, which reports back through a VoteCountUpdater that fills
 * the card. shopHolder carries a VoteCountNotifier from the buy click to the next onResume.
 */
package app.contest.rating;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import app.callback.ParticipantBindTask;
import app.contest.VoteCountNotifier;
import app.core.StateHolder;
import app.auth.ui.ContentFragment;
import app.vote.VoteService;

public class ParticipantCardFragment extends ContentFragment {

    public BelsatroContestData contest;
    public BelsatroParticipantData participant;

    public ImageButton shareButton;
    public ImageView votesIcon;
    public ImageButton removeVoteButton;
    public Button paidVoteButton;
    public View topDivider, bottomDivider;
    public View percentDivider;
    public BelsatroVoteButton voteButton;
    public CardView voteCard;
    public TextView numberText, titleText, voteCountText, percentText;
    /**
     * Position of this card. VoteCountUpdater shows index + 1 when the participant has no number
     * string.
     */
    public int index;
    public final VoteService voteRepository = VoteService.getInstance();
    /**
     * Set by the paid-vote click before the shop opens. It is consumed and cleared on the next
     * onResume.
     */
    public VoteCountNotifier shopHolder;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_belsatro_participant_card;
    }

    @Override
    public final void onContentViewCreated(@Nullable Bundle savedInstanceState, View view) {
        topDivider = rootView.findViewById(R.id.participant_divider_top);
        bottomDivider = rootView.findViewById(R.id.participant_divider_bottom);
        voteButton = rootView.findViewById(R.id.participant_vote_button_button);
        voteCard = rootView.findViewById(R.id.participant_vote_button);
        removeVoteButton = rootView.findViewById(R.id.participant_votes_minus_button);
        numberText = rootView.findViewById(R.id.participant_number_text);
        titleText = rootView.findViewById(R.id.participant_title_text);
        percentText = rootView.findViewById(R.id.participant_votes_percent);
        percentDivider = rootView.findViewById(R.id.participant_votes_percent_divider);
        voteCountText = rootView.findViewById(R.id.participant_votes_text);
        votesIcon = rootView.findViewById(R.id.participant_votes_icon);
        paidVoteButton = rootView.findViewById(R.id.participant_market_buy);
        shareButton = rootView.findViewById(R.id.participant_share);

        // Kind 0 removes this participant's votes. Kind 1 opens the shop for paid votes.
        removeVoteButton.setOnClickListener(new VoteActionClickListener(this, 0));
        voteButton.setVoteCountVisible(false);
        paidVoteButton.setOnClickListener(new VoteActionClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shows the vote toast once after returning from the shop. Clearing the field stops it
        // from showing again on later resumes.
        if (shopHolder != null) {
            shopHolder.showVoteToast();
        }
        shopHolder = null;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, @Nullable Bundle savedInstanceState) {
        if (participant == null || contest == null) {
            return;
        }
        // Kind 0 expects a Boolean that decides whether the vote button is visible, then rebinds
        // every card view.
        VoteCountUpdater updater = new VoteCountUpdater(this, 0);
        // Reading the shared instance makes sure VoteService is initialized
        VoteService voteService = VoteService.instance;
        // The binding work runs off the calling thread. Its result is delivered to the updater.
        StateHolder.executeInBackground(new ParticipantBindTask(contest, participant, updater, 25));
    }
}
