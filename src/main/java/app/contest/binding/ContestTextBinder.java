/*
 * Writes one participant value into a TextView according to mode: a rating averaged over voters, a
 * vote-share percentage, a title, or the user's own votes shown as a rating. bind fills the label
 * from the contest and participant data. applyStyle only sets the label's color, falling back to
 * textColor when the style gives none. Mode 2, like any mode not listed, uses the own-votes
 * branch.
 */
package app.contest.binding;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

public final class ContestTextBinder implements ParticipantBinder {

    public final int mode;
    public final TextView label;
    /** Text color used when the style names none. */
    public int textColor = Color.WHITE;

    /** A title label (mode 3). */
    public ContestTextBinder(TextView label) {
        this(label, 3);
    }

    /**
     * @param mode 0 = rating label, 1 = votes label, 3 = title; any other = my votes as a rating
     */
    public ContestTextBinder(TextView label, int mode) {
        this.mode = mode;
        this.label = label;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        switch (mode) {
            case 0: {
                // Hidden votes remove the label from layout with GONE, yet the rating text below
                // is still set.
                if (contest.isVotesHidden()) {
                    label.setVisibility(View.GONE);
                } else {
                    label.setVisibility(View.VISIBLE);
                }

                BelsatroRatingConfig rating = contest.getContestConfig().getRating();
                if (rating != null) {
                    VoteCountData countData = participant.getVoteCountData();
                    long votesTotal = countData.getUniqueVoterCount();
                    // Average votes per voter, scaled to the max rating. Example: 30 votes from 10
                    // voters, with 5 per participant and max rating 5, gives 3 / 5 × 5 = 3.0. No
                    // voters gives 0.
                    final float ratingCurrent = votesTotal > 0 ? ((float) countData.getTotalVoteCount() / (float) votesTotal) / (float) rating.getMaxPerParticipant() * rating.getMaxRating() : 0f;
                    // One decimal place in the default locale, so the decimal separator follows
                    // the device locale.
                    String ratingFormatted = String.format("%.1f", ratingCurrent);
                    label.setText(ratingFormatted);
                }

                break;
            }
            case 1: {
                boolean votesVisible = contest.isVotesHidden() == false;
                // INVISIBLE keeps the label's space, and a blank text replaces the old value while
                // votes are hidden.
                label.setVisibility(votesVisible ? View.VISIBLE : View.INVISIBLE);
                if (votesVisible) {
                    int votesCurrent = participant.getVoteCountData().getTotalVoteCount();
                    int votesTotal = contest.getVoteCountData().getTotalVoteCount();
                    // This participant's votes as a share of the contest's total votes, shown for
                    // example as "25%".
                    int percentage = BelsatroUtil.text().getPercentage(votesCurrent, votesTotal);

                    String votesFormatted = String.format("%d%%", percentage);
                    label.setText(votesFormatted);
                } else {
                    label.setText(" ");
                }

                break;
            }
            case 3: {
                // The description stands in for a participant without a title.
                String title = participant.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = participant.getDescription();
                }
                BelsatroUtil.text(label).html(title);
                break;
            }
            default: {
                BelsatroRatingConfig rating = contest.getContestConfig().getRating();
                if (rating != null) {
                    // The user's own votes on this participant out of the per-participant maximum,
                    // with no averaging over voters: 2 of 5 with max rating 10 gives 4.0.
                    int votesCurrent = participant.getVoteCountData().getMyVotes().getTotalCount();
                    int votesTotal = rating.getMaxPerParticipant();

                    float ratingCurrent = (float) votesCurrent / (float) votesTotal * rating.getMaxRating();
                    String ratingFormatted = String.format("%.1f", ratingCurrent);
                    label.setText(ratingFormatted);
                }
                break;
            }
        }
    }

    @Override
    public void applyStyle(StyleUtilEngine styleUtil) {
        label.setTextColor(styleUtil.getTextColor(textColor));
    }
}
