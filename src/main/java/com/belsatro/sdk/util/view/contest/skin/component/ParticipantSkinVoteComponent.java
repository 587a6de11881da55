/*
 * Decides whether a tap on a view casts or removes the current user's star vote for a participant,
 * and wires that choice into the view's click listener. Each update recomputes the rules from the
 * star vote config and the user's star counts. It enables the view only while the contest runs and
 * resets a one-tap guard that the listener shares.
 */
package com.belsatro.sdk.util.view.contest.skin.component;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.MyVotes;
import com.belsatro.sdk.db.realm.model.contest.StarVoteConfig;
import com.belsatro.sdk.service.vote.BelsatroVoteService;

public class ParticipantSkinVoteComponent implements SkinComponent {

    private View view;

    /**
     * One-tap guard, set true on each update and false on the first click, so later taps do
     * nothing until the next update.
     */
    private boolean canChangeVote;

    public ParticipantSkinVoteComponent(View view) {
        this.view = view;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        StarVoteConfig config = data.getStar_vote_config();
        MyVotes participantMyVotes = participant.getMy_votes();
        MyVotes contestMyVotes = data.getMy_votes();

        boolean running = data.isRunning();

        int totalStarsInContest = contestMyVotes != null ? contestMyVotes.getStar_count() : 0;
        int participantStars = participantMyVotes != null ? participantMyVotes.getStar_count() : 0;

        // While running, voting is allowed if the user has no votes for this participant, if a
        // free vote is available, or if both the contest and per-participant star limits still
        // have room; -1 means no limit. E.g. a contest cap of 5 with 5 stars used blocks voting
        // unless one of the first two cases holds.
        boolean canVote = running &&
                (participantMyVotes == null || BelsatroVoteService.canGiveFreeVote(data, participant) ||
                ((config.getMax_star_votes_in_contest() == -1 || (config.getMax_star_votes_in_contest() - totalStarsInContest) > 0) &&
                (config.getMax_star_votes_per_participant() == -1 || (config.getMax_star_votes_per_participant() - participantStars) > 0)));

        // Removal is tried only when voting is not allowed.
        boolean canRemoveVote = data.getContest_config().isIs_vote_removal_allowed() && running;

        canChangeVote = true;

        view.setEnabled(running);

        view.setOnClickListener(v -> {
            // running is captured at update time, not read at the moment of the tap.
            if (!running) return;
            if (!canChangeVote) return;
            canChangeVote = false;

            if (canVote) {
                BelsatroVoteService.getInstance().setVote(participant.getContest_key(), participant.getParticipant_key());
            } else if (canRemoveVote) {
                BelsatroVoteService.getInstance().setUnVote(participant.getContest_key(), participant.getParticipant_key());
            }
        });
    }
}
