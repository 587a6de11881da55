package com.belsatro.sdk.activity.video.exo;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Callbacks from the video player to its hosting screen.
 */
public interface ExoPlayerListener {

    /* Started video playback */
    void onExoPlay();

    /* Stopped video playback */
    void onExoPause();

    void onExoValidContext();

    void onExoInvalidContext();

    void onExoVideoStart();

    void onExoVideoEnd();

    /**
     * Exo player error
     */
    void onExoError(ExoPlaybackException error);

    /**
     * Exo player control toggled between visible and not visible
     */
    void onExoToggleControls(boolean visible);

}
