package app.contest.vote;

import app.contest.VoteCountNotifier;
import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * Swipe callbacks of the front card of a {@link ContestVoteLayout}, picked by kind. Kind 0: a vote
 * for the current participant, then the next card. Kind 1: skip to the next card. Kind 2: a star
 * vote opens the shop for the current participant and the card goes back into place; the vote
 * toast shows when the layout resumes.
 */
public final class VoteSwipeListener implements Runnable {
    public final ContestVoteLayout layout;
    public final int kind;

    public VoteSwipeListener(ContestVoteLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        ContestVoteLayout layout = this.layout;
        // With no contest bound, every kind does nothing.
        if (layout.contest == null) {
            return;
        }
        switch (this.kind) {
            case 0:
                // Casts one plain vote for the current participant key. The remaining arguments
                // are null or false.
                VoteService.getInstance().saveVote("voteonly", layout.contest.getKey(), layout.currentParticipantKey, 1, null, null, null, false);
                // Advances only after the vote is handed on, so the next card binds afterwards.
                layout.position++;
                layout.bindContest();
                return;
            case 1:
                layout.position++;
                layout.bindContest();
                return;
            default: {
                // Without loaded participants, or past the end of the list, there is no one to
                // open the shop for.
                if (layout.participants == null || layout.position >= layout.participants.size()) {
                    return;
                }
                BelsatroParticipantData participant = layout.participants.get(layout.position);
                // Kept on the layout so the vote toast can show when the layout resumes.
                layout.voteCountNotifier = new VoteCountNotifier(participant);
                VoteService.openShop(layout.contest, participant);
                // The card is put back, not advanced, so position stays the same.
                layout.frontContainer.resetAnimations();
            }
        }
    }
}
