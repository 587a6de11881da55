/*
 * Shows a participant's share of all contest votes as a whole-number percentage. When the contest
 * hides votes, the text is hidden instead.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public class ParticipantSkinPercentageText implements SkinComponent {

    private TextView percentageTextView;

    public ParticipantSkinPercentageText(TextView percentageTextView) {
        this.percentageTextView = percentageTextView;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        boolean hideVotes = data.isVotesHidden();
        // INVISIBLE keeps the view's space, so the layout is the same whether votes are shown or
        // hidden.
        percentageTextView.setVisibility(hideVotes ? View.INVISIBLE : View.VISIBLE);

        if (hideVotes) {
            // A single space replaces the old value so no stale percentage is left in the view.
            percentageTextView.setText(" ");
            return;
        }

        int percentage = BelsatroUtil.text().getPercentage(participant.getVote_count(), data.getTotal_vote_count());
        // %d%% prints the integer followed by a literal percent sign, so 42 becomes "42%".
        percentageTextView.setText(String.format("%d%%", percentage));
    }
}
