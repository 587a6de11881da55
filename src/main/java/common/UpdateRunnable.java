package common;

import app.video2.ExoPlayerView;

import com.belsatro.sdk.activity.video.exo.ExoPlayerProgressListener;

/**
 * Progress updates for a target picked by kind. Kind 12: an ExoPlayerView, whose seek bar follows
 * the playback position.
 */
public final class UpdateRunnable implements ExoPlayerProgressListener {
    public final Object target;
    public final int kind;

    public UpdateRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onProgress(long progress) {
        // Other kinds do nothing. The (int) cast below keeps only the low 32 bits, so progress
        // over 2147483647 wraps.
        if (kind == 12) {
            ((ExoPlayerView) target).getControlsLayout().setSeekBarProgress((int) progress);
        }
    }
}
