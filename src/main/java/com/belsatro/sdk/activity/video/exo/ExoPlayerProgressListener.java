package com.belsatro.sdk.activity.video.exo;

/**
 * Receives the playback position from an ExoPlayerProgressTracker.
 */
public interface ExoPlayerProgressListener {
    /**
     * Receives the position as the tracker reports it, with no unit conversion here.
     */
    void onProgress(long progress);
}
