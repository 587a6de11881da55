package app.video2;

/**
 * Asked before playback starts; may veto it.
 */
public interface PlayWhenReadyListener {
    /**
     * Called with the requested state; the boolean returned decides whether playback is vetoed.
     */
    boolean onPlayWhenReady(boolean playWhenReady);
}
