/*
 * Wires a rating bar to a participant based on the contest's rating config. With no config, the
 * bar is read-only. With a config and no sub-ratings, it is editable while the contest runs and
 * sends each change to the vote service. With sub-ratings, it is read-only and a tap opens the
 * participant's content on its sub-rating screen.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

public class ParticipantSkinRatingBar implements SkinComponent {

    private BelsatroRatingBar ratingBar;

    public ParticipantSkinRatingBar(BelsatroRatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        // The bar is filled from the data before a mode is chosen, so the displayed rating is
        // current in every branch.
        ratingBar.setupRating(data, participant);

        if (data.getRatingConfig() == null) {
            ratingBar.setRatingEnabled(false);
        } else if (!data.getRatingConfig().hasSubRatings()) {
            ratingBar.setRatingEnabled(data.isRunning());
            ratingBar.setOnRatingChangeListener(rating -> {
                // Checks the config again when the change happens, reading it from the data
                // captured when the listener was set.
                if (!data.getRatingConfig().hasSubRatings()) {
                    // The rating is truncated to an int before sending, so a bar value of 3.5 is
                    // sent as 3.
                    BelsatroVoteService.getInstance().setRating(
                            participant.getParticipant_key(), data.getContest_key(), (int) rating, null,
                            null, null);
                }
            });
        } else {
            ratingBar.setRatingEnabled(false);

            ratingBar.setOnClickListener(v -> {
                new OnBelsatroContentClick()
                        .setData(participant)
                        .setOpenSubRating(true)
                        .openContent();
            });
        }
    }
}
