/*
 * A Runnable that polls a player on a view's message queue every 250 ms and reports the playback
 * position to a listener while play-when-ready is set. It holds the player and the view weakly, so
 * polling stops once either is collected. It has to be posted once to start, and after that it
 * reposts itself.
 */
package com.belsatro.sdk.activity.video.exo;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Player;

import java.lang.ref.WeakReference;

public class ExoPlayerProgressTracker implements Runnable{

    private final WeakReference<Player> weakPlayer;
    private final WeakReference<View> weakView;
    private final ExoPlayerProgressListener progressListener;

    public ExoPlayerProgressTracker(@NonNull Player player,
                                    @NonNull ExoPlayerProgressListener progressListener,
                                    @NonNull View view) {
        this.weakPlayer = new WeakReference<>(player);
        this.progressListener = progressListener;
        this.weakView = new WeakReference<>(view);
    }

    @Override
    public void run() {
        Player player = weakPlayer.get();
        View view = weakView.get();
        if (player == null || view == null) {
            return;
        }
        if (player.getPlayWhenReady()) {
            long position = player.getCurrentPosition();
            // Negative positions are skipped and not reported.
            if (position >= 0) {
                progressListener.onProgress(position);
            }
        }
        // It reposts even when paused, so polling continues without reports until the player or
        // the view is gone.
        view.postDelayed(this, 250);
    }
}
