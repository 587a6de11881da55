package app.callback;

import android.view.View;

import app.contest.ui5.ContestFragment;

/** Shows or hides a screen's loading indicator on the main thread; kind 2 is the contest screen. */
public final class LoadingStateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean loading;

    public LoadingStateTask(int kind, Object target, boolean loading) {
        this.kind = kind;
        this.target = target;
        this.loading = loading;
    }

    @Override
    public void run() {
        // target must be a ContestFragment whatever kind holds; another type throws
        // ClassCastException.
        ContestFragment fragment = (ContestFragment) this.target;
        // A null indicator skips the change without error.
        if (fragment.loadingIndicator != null) {
            // GONE, not INVISIBLE, so the hidden indicator takes no layout space.
            fragment.loadingIndicator.setVisibility(this.loading ? View.VISIBLE : View.GONE);
        }
    }
}
