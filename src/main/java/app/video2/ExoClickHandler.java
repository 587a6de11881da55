package app.video2;

import android.app.Activity;
import android.view.View;

/**
 * Clicks on the player controls. Kind 0: full screen button, kind 1: play/pause, kind 2: jump
 * back, kind 3: jump forward (10 s).
 */
public final class ExoClickHandler implements View.OnClickListener {
    public final ExoPlayerView view;
    public final int kind;

    public ExoClickHandler(ExoPlayerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Read once; it may be null, so each use below checks it first.
        VideoState state = view.videoState;
        switch (kind) {
            case 0:
                // In full screen the button exits: releases the player, cancels the session and
                // finishes the hosting activity; otherwise it opens the video in full screen.
                if (view.inFullScreen) {
                    view.releasePlayer();
                    if (state != null) {
                        state.tracker.cancel();
                    }
                    if (view.getContext() instanceof Activity) {
                        ((Activity) view.getContext()).finish();
                    }
                } else if (state != null) {
                    // Outside full screen this branch only logs the current playing state; with no
                    // video state the click does nothing.
                    view.logPlaybackEvent(view.isPlaying());
                }
                return;
            case 1:
                // A full-screen-only view never toggles playback inline; it only logs a playback
                // event with true.
                if (view.fullScreenOnly && !view.inFullScreen) {
                    view.logPlaybackEvent(true);
                    return;
                }
                // An ended video restarts from position 0, one not yet started just begins, and
                // otherwise play and pause toggle.
                if (state != null && state.ended) {
                    view.seekTo(0);
                    view.setPlayWhenReady(true);
                } else if (state != null && !state.started) {
                    view.setPlayWhenReady(true);
                } else {
                    view.setPlayWhenReady(!view.isPlaying());
                }
                return;
            // Every kind other than 0 and 1 seeks; only kind 2 goes back.
            default:
                if (view.player != null) {
                    // e.g. kind 2 at 4,000 ms passes -6,000 on unchanged; no clamping happens
                    // here.
                    view.player.seekTo(view.player.getCurrentPosition() + (kind == 2 ? -10000 : 10000));
                }
        }
    }
}
