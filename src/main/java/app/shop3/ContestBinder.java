/*
 * Result callback whose kind decides how target, data and otherData are cast and bound. Kind 1
 * sets up a contest's vote view: the view is enabled only while the contest runs, and a
 * VoteConfirmListener gets the running flag and whether vote removal is allowed. Any other kind
 * animates a participant's share of the votes on a progress bar, with both counts scaled by 100.
 */
package app.shop3;

import app.contest.binding.ContestViewBinder;
import app.contest.binding.RatingVisibilityBinder;
import app.contest.binding.VoteConfirmListener;
import app.ui.util.ResultCallback;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import logging.Logger2;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.BelsatroProgressBar;

import io.realm.RealmObject;

public final class ContestBinder implements ResultCallback {
    public final int kind;

    public final Object target;
    public final RealmObject data;
    public final Object otherData;

    public ContestBinder(Object target, RealmObject data, Object otherData, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.otherData = otherData;
    }

    @Override
    public final void onResult(Object result) {
        switch(this.kind) {
            case 1:
                // Kind 1 expects a ContestViewBinder target, contest data, a participant as
                // otherData and a Boolean result.
                ContestViewBinder binder = (ContestViewBinder) this.target;
                BelsatroContestData contest = (BelsatroContestData) this.data;
                BelsatroParticipantData participant = (BelsatroParticipantData) this.otherData;
                Boolean voted = (Boolean) result;

                boolean running = contest.isRunning();
                // Removal needs both the config flag and a running contest, so a finished contest
                // never allows it.
                boolean unlocked = contest.getContestConfig().isVoteRemovalAllowed() && running;
                boolean allowVoteRemoval = unlocked;
                View root = binder.view;
                root.setEnabled(running);
                root.setOnClickListener(new VoteConfirmListener(running, contest, participant, allowVoteRemoval));
                break;
            default:
                // Here data is the participant and otherData the contest, the reverse of kind 1;
                // the result is a Long total or null.
                RatingVisibilityBinder ratingVisibility = (RatingVisibilityBinder) this.target;
                BelsatroParticipantData participant1 = (BelsatroParticipantData) this.data;
                BelsatroContestData contest1 = (BelsatroContestData) this.otherData;
                Long votes = (Long) result;

                ratingVisibility.lastRatingId = votes;
                // A null result falls back to the contest's total vote count, and the chosen total
                // stays stored on the binder.
                if(ratingVisibility.lastRatingId == null) {
                    ratingVisibility.lastRatingId = (long) contest1.getVoteCountData().getTotalVoteCount();
                }
                int totalTmp = ratingVisibility.lastRatingId.intValue();
                // Example: a total of 40 and a participant count of 10 give max 4000 and a target
                // of 1000, a quarter of the bar.
                int total = totalTmp * 100;
                BelsatroProgressBar progressBar = ratingVisibility.progressBar;
                progressBar.setMax(total);
                int from = progressBar.getProgress();
                totalTmp = participant1.getVoteCountData().getTotalVoteCount();
                int to = totalTmp * 100;
                Logger2.log("C-ProgressBarSkin", "from[%s] to[%s]", 0, false, from, to);
                // From a non-negative current progress the bar animates over 300 ms; otherwise it
                // jumps straight to the target.
                if(from >= 0) {
                    ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", from, to);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(300);
                    anim.start();
                } else {
                    progressBar.setProgress(to);
                }
                break;
        }
    }
}
