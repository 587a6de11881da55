/*
 * Builds a text-only poll row whose card and progress bar reflect how the user and the contest
 * have voted. createView stores the card, progress bar, title and vote button and registers title,
 * vote and percentage components. onUpdate relies on those fields: it dims and lowers the cards
 * the user did not pick, and fills the bar only when votes may be shown.
 */
package com.belsatro.sdk.util.view.contest.skin.poll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.R.ViewIds;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinPercentageText;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteComponent;

public class TextPollParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private View voteButton;
    private TextView titleTextView;
    private ProgressBar progressBar;
    private CardView cardView;

    @Override
    protected View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_text_poll, null, true);

        cardView = rootView.findViewById(ViewIds.participant_skin_text_poll_card_view);
        progressBar = rootView.findViewById(ViewIds.participant_skin_text_poll_progressbar);
        titleTextView = rootView.findViewById(ViewIds.participant_skin_text_poll_text);
        voteButton = rootView.findViewById(ViewIds.participant_skin_text_button);

        registerComponent(new ParticipantSkinTitle(titleTextView));
        registerComponent(new ParticipantSkinVoteComponent(voteButton));
        registerComponent(new ParticipantSkinPercentageText(rootView.findViewById(ViewIds.participant_skin_text_poll_percentage)));

        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        boolean hasVoted = participant.hasVoted();
        boolean contestVoted = data.hasVoted();

        // After a vote in the contest, unchosen rows drop to 60% opacity. Before any vote, every
        // row is fully opaque.
        cardView.setAlpha(contestVoted && !hasVoted ? 0.6f : 1.0f);

        // The elevation is the pixel size of R.dimen.margin_half. After a vote only the chosen row
        // stays raised; before any vote every row is raised.
        int margin1dp = cardView.getResources().getDimensionPixelSize(R.dimen.margin_half);
        if(contestVoted) {
            cardView.setCardElevation(hasVoted ? margin1dp : 0);
        } else {
            cardView.setCardElevation(margin1dp);
        }

        long totalVotes = data.getTotal_vote_count();
        // The long totals are narrowed to int for the ProgressBar. For example, a total of 200
        // with 50 votes for this participant fills a quarter of the bar.
        progressBar.setMax((int) totalVotes);

        boolean showVotes = !data.isVotesHidden() && contestVoted;
        // The bar stays at zero until the user has voted, and whenever the contest hides votes.
        progressBar.setProgress(showVotes ? (int) participant.getVote_count() : 0);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleTextView, 1);
    }

}
