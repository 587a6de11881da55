/*
 * Keeps a vote button in step with a participant. Each update refreshes the button's content from
 * the contest data and replaces its click listener with one that votes through
 * ParticipantSkinUtils.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.ParticipantSkinUtils;

public class ParticipantSkinVoteButton implements SkinComponent {

    private BelsatroVoteButton voteButton;

    public ParticipantSkinVoteButton(BelsatroVoteButton voteButton) {
        this.voteButton = voteButton;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        voteButton.updateContent(data, participant);
        // The listener captures this update's data and participant, so a reused button votes for
        // the participant it showed last.
        voteButton.setOnClickListener(v -> {
            ParticipantSkinUtils.performVote(data, participant);
        });
    }
}
