/*
 * Runnable that applies a free-vote renewal state, captured at construction, to a vote button's
 * timer. When the renewal time is still ahead, it schedules the button's refresh listener for that
 * moment. It then hides the timer if a free vote is available, and otherwise starts the timer with
 * the renewal time and a cooldown length.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRenewFreeVote;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import java.util.concurrent.TimeUnit;

public final class VoteButtonUpdater implements Runnable {
    public final BelsatroVoteButton voteButton;
    public final long now;
    public final long renewTime;
    public final boolean hasFreeVote;
    public final BelsatroContestData contest;

    public VoteButtonUpdater(BelsatroVoteButton belsatroVoteButton, long now, long renewTime, boolean hasFreeVote, BelsatroContestData belsatroContestData) {
        this.voteButton = belsatroVoteButton;
        this.now = now;
        this.renewTime = renewTime;
        this.hasFreeVote = hasFreeVote;
        this.contest = belsatroContestData;
    }

    @Override
    public final void run() {
        long cooldown;
        // The delay is renewTime minus now, e.g. renewal at 10,000 with now at 4,000 posts the
        // refresh 6,000 ms later; a time already past schedules nothing.
        if (this.now < this.renewTime) {
            this.voteButton.postDelayed(this.voteButton.refreshListener, this.renewTime - this.now);
        }
        if (this.hasFreeVote) {
            this.voteButton.viewHolder.timer.setVisibility(8);
            return;
        }
        BelsatroContestData belsatroContestData = this.contest;
        BelsatroRenewFreeVote renewFreeVote = belsatroContestData.getRenewFreeVote();
        if (renewFreeVote != null) {
            cooldown = renewFreeVote.getCooldown();
        } else {
            cooldown = 0;
        }
        // A cooldown that is missing, zero or negative falls back to the config's days between
        // renewals in milliseconds, e.g. 1 day gives 86,400,000.
        if (cooldown <= 0) {
            cooldown = TimeUnit.DAYS.toMillis(belsatroContestData.getContestConfig().getRenewFreeVote().getDaysBetween());
        }
        // A negative renewTime hides the timer instead of starting it.
        if (this.renewTime >= 0) {
            this.voteButton.viewHolder.timer.start(this.renewTime, cooldown);
            this.voteButton.viewHolder.timer.setVisibility(0);
            return;
        }
        this.voteButton.viewHolder.timer.setVisibility(8);
    }
}
