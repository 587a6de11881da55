/*
 * Runnable that performs one deferred step on a vote button, chosen by its action code: 0 reloads
 * the vote state, 1 subscribes and then reloads, and any other value unsubscribes. It holds only
 * the button and the code.
 */
package app.contest.vote;

import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

public final class VoteButtonTask implements Runnable {
    public final int action;
    public final BelsatroVoteButton voteButton;

    public VoteButtonTask(BelsatroVoteButton voteButton, int action) {
        this.action = action;
        this.voteButton = voteButton;
    }

    @Override
    public final void run() {
        int action = this.action;
        BelsatroVoteButton voteButton = this.voteButton;
        switch (action) {
            case 0:
                voteButton.loadVoteState();
                return;
            case 1: {
                voteButton.subscribe();
                voteButton.loadVoteState();
                return;
            }
            default: {
                voteButton.unsubscribe();
                return;
            }
        }
    }
}
