/*
 * Shows a participant's average rating as text with one decimal, scaled to the contest's rating
 * range. Visibility follows the contest's hidden-votes flag. The text is set only when a rating
 * config exists.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.RatingConfig;

public class ParticipantSkinAverageRatingText implements SkinComponent {

    private TextView averageRatingText;

    public ParticipantSkinAverageRatingText(TextView averageRatingText) {
        this.averageRatingText = averageRatingText;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        if (data.isVotesHidden()) {
            averageRatingText.setVisibility(View.GONE);
        } else {
            averageRatingText.setVisibility(View.VISIBLE);
        }

        RatingConfig ratingConfig = data.getRatingConfig();
        // Without a rating config, the text keeps whatever it showed before and only its
        // visibility was updated.
        if (ratingConfig == null) return;

        float averageRating = 0;

        // A participant with no raters shows 0.0, and this check also avoids dividing by zero.
        if (participant.getRater_count() > 0) {
            // Takes votes per rater, divides by the per-participant vote cap, then scales to the
            // max rating. E.g. 30 votes from 4 raters with a cap of 10 and a max rating of 5 gives
            // 7.5 / 10 * 5 = 3.75, shown as 3.8.
            averageRating = ((float)participant.getVote_count()) / participant.getRater_count();
            averageRating = averageRating / ratingConfig.getMax_votes_per_participant();

            averageRating = averageRating * ratingConfig.getMax_rating();
        }

        // String.format uses the default locale, so the decimal separator may be a comma.
        averageRatingText.setText(String.format("%.1f", averageRating));

    }
}
