/*
 * Click listener tied to one vote button: every click on the view it is attached to calls the
 * static castVote with that button.
 */
package app.contest.vote;

import android.view.View;

import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

public final class VoteButtonClickListener implements View.OnClickListener {
    public final int action;
    public final BelsatroVoteButton voteButton;

    public VoteButtonClickListener(BelsatroVoteButton belsatroVoteButton, int action) {
        this.action = action;
        this.voteButton = belsatroVoteButton;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        BelsatroVoteButton.castVote(this.voteButton);
    }
}
