package errors;

import android.view.View;

import app.contest.vote.ContestParticipantsFragment;
import app.contest.vote.ContestVoteLayout;

import data.loader.ErrorCallback;

/**
 * Load error callback of the contest screens (one class for several lambdas, picked by kind).
 * Kind 6: the participants list stops showing its loading row. Kind 8: the vote layout hides its
 * progress bar.
 */
public final class ErrorHandler implements ErrorCallback {
    public final Object target;
    public final int kind;

    public ErrorHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Each kind only ends its loading indicator, whatever the error was.
        switch (kind) {
            case 6:
                ((ContestParticipantsFragment) target).setLoadingParticipants(false);
                return;
            case 8:
                ((ContestVoteLayout) target).progressBar.setVisibility(View.GONE);
                return;
            // Any other kind leaves everything as it is.
            default:
        }
    }
}
