/*
 * Shows the current user's own rating of a participant, scaled to the contest's rating range with
 * one decimal. Applies only to contests with a rating config.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.MyVotes;
import com.belsatro.sdk.db.realm.model.contest.RatingConfig;

public class ParticipantSkinRatingText implements SkinComponent {

    private TextView ratingTextView;

    public ParticipantSkinRatingText(TextView ratingTextView) {
        this.ratingTextView = ratingTextView;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        RatingConfig ratingConfig = data.getRatingConfig();
        // Without a rating config, the text is left as it was.
        if (ratingConfig == null) return;

        float rating = 0;
        MyVotes myVotes = participant.getMy_votes();
        // If the user has no votes, the text shows 0.0.
        if (myVotes != null) {
            int maxVotes = ratingConfig.getMax_votes_per_participant();
            // Divides the user's vote total by the per-participant cap, then multiplies by the max
            // rating. E.g. 6 votes with a cap of 10 and a max rating of 5 gives 3.0.
            rating = ((float)myVotes.getTotal_count()) / maxVotes;
            rating = rating * ratingConfig.getMax_rating();
        }

        ratingTextView.setText(String.format("%.1f", rating));
    }
}
