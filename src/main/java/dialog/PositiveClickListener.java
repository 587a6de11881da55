package dialog;

import android.content.DialogInterface;

import app.contest.ui5.ContestFragment;
import app.vote.VoteService;

import tasks.VoteTask;

/** Positive button of a dialog; kind 1: the contest's unsent ratings are discarded and the screen left. */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public PositiveClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // target must be a ContestFragment, or the cast throws ClassCastException.
        ContestFragment fragment = (ContestFragment) this.target;
        // Ratings are discarded before leaving, so none that are still unsent remain after the
        // back press.
        new VoteTask(4, VoteService.getInstance(), fragment.contestKey).run();
        fragment.handleBackPress();
    }
}
