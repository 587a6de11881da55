/*
 * Shows or hides an indicator icon for a participant. Mode 0 marks a vote the user has cast, and
 * any other mode marks that the participant has a video. No styling is applied.
 */
package app.contest.binding;

import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

public final class ContestVisibilityBinder implements ParticipantBinder {

    public final int mode;
    public final ImageView imageView;

    /**
     * @param mode 0 = vote feedback, 1 = video indicator
     */
    public ContestVisibilityBinder(ImageView imageView, int mode) {
        this.mode = mode;
        this.imageView = imageView;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        switch (mode) {
            case 0: {
                final boolean voteFeedbackVisible;
                BelsatroRatingConfig rating = contest.getContestConfig().getRating();
                // A contest with a rating config never shows the vote mark; otherwise the mark
                // follows the participant's hasVoted flag.
                if (rating != null) {
                    voteFeedbackVisible = false;
                } else {
                    VoteCountData countData = participant.getVoteCountData();
                    voteFeedbackVisible = countData.hasVoted();
                }

                // INVISIBLE keeps the icon's space, so the layout does not shift when the mark
                // toggles.
                imageView.setVisibility(voteFeedbackVisible ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            default: {
                // The video indicator uses GONE, freeing its space when there is no video.
                if (participant.getVideo() != null) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public void applyStyle(StyleUtilEngine styleUtil) {
    }
}
