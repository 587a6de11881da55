package app.video2;

import android.view.View;

/**
 * Kind 0: the shared player was taken over by another view, so this view invalidates itself and
 * saves its state; kind 1: shows the loading spinner.
 */
public final class ProgressRunnable implements Runnable {
    public final ExoPlayerView view;
    public final int kind;

    public ProgressRunnable(ExoPlayerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 shows the spinner; nothing in this class hides it again.
        if (kind == 0) {
            ExoPlayerView.invalidateAndPause(view);
        } else {
            view.loadingProgress.setVisibility(View.VISIBLE);
        }
    }
}
