/*
 * Shows the "my choice" marker on a participant the current user has voted for, and only in
 * contests without a rating config.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;

public class ParticipantSkinMyChoiceLabel implements SkinComponent {

    private ImageView myChoiceLabel;

    public ParticipantSkinMyChoiceLabel(ImageView myChoiceLabel) {
        this.myChoiceLabel = myChoiceLabel;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {

        if (data.getRatingConfig() == null && participant.hasVoted()) {
            myChoiceLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so surrounding views do not move
            // when the vote state changes.
            myChoiceLabel.setVisibility(View.INVISIBLE);
        }
    }
}
