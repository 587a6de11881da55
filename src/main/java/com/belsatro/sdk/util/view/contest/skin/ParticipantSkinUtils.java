/*
 * Static helpers that decide vote-button visibility, send vote and unvote requests through the
 * vote service singleton, and build the listener used by AbstractParticipantSkin. Each helper
 * treats a null contest or participant as disabled or as nothing to do.
 */
package com.belsatro.sdk.util.view.contest.skin;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.vote.VoteListener;

public final class ParticipantSkinUtils {

    private ParticipantSkinUtils() {
    }

    /**
     * True only when both arguments are present, the contest is running and it has a non-empty
     * shop key.
     */
    public static boolean canShowBuyVotesButton(final BelsatroContestData contest,
                                                final BelsatroContestParticipant participant) {
        return !voteButtonShouldBeDisabled(contest, participant) && hasShop(contest);
    }

    /**
     * A running contest still needs the vote service to allow a free vote for this participant.
     */
    public static boolean canShowNormalVoteButton(final BelsatroContestData contest,
                                                  final BelsatroContestParticipant participant) {
        if (contest != null && participant != null) {
            // Disable voting if contest is not running
            if (voteButtonShouldBeDisabled(contest, participant)) return false;
            // Free vote check
            return BelsatroVoteService.canGiveFreeVote(contest, participant);
        }
        return false;
    }

    public static VoteListener createVoteListener(final AbstractParticipantSkin skin) {
        // Events without a participant are dropped. The rest go to updateContest, which takes the
        // participant only when its key matches the one shown.
        return (contest, participant, voteCount) -> {
            if (participant == null) {
                return;
            }
            skin.updateContest(participant, contest);
        };
    }

    public static boolean hasShop(final BelsatroContestData contest) {
        return contest != null && !TextUtils.isEmpty(contest.getShop_key());
    }

    /**
     * Sends nothing when either argument is null.
     */
    public static void performUnVote(final BelsatroContestData contest, final BelsatroContestParticipant participant) {
        if (contest != null && participant != null) {
            String contestKey = contest.getContest_key();
            String participantKey = participant.getParticipant_key();
            BelsatroVoteService.getInstance().setUnVote(contestKey, participantKey);
        }
    }

    /**
     * Sends nothing when either argument is null.
     */
    public static void performVote(final BelsatroContestData contest, final BelsatroContestParticipant participant) {
        if (contest != null && participant != null) {
            String contestKey = contest.getContest_key();
            String participantKey = participant.getParticipant_key();
            BelsatroVoteService.getInstance().setVote(contestKey, participantKey);
        }
    }

    /**
     * Missing data disables the button; otherwise only a contest that is not running does.
     */
    public static boolean voteButtonShouldBeDisabled(final BelsatroContestData contest,
                                                     final BelsatroContestParticipant participant) {
        if (contest != null && participant != null) {
            return !contest.isRunning();
        }
        return true;
    }
}
