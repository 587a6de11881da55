package app.video2;

import com.google.android.exoplayer2.PlaybackException;

/**
 * Events of an ExoPlayerView, passed on to the views listening to it.
 */
public interface VideoViewListener {
    void notifyPlay();

    void notifyPaused();

    void notifyStarted();

    void notifyEnded();

    /**
     * Receives ExoPlayer's PlaybackException describing why playback failed.
     */
    void notifyError(PlaybackException error);

    void pauseAndSave();

    void resumePlayback();
}
