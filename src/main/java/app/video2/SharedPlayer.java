package app.video2;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The one player kept alive across all ExoPlayerViews, and the callback of the view that owns it,
 * run when another view takes the player over.
 */
public final class SharedPlayer {
    /**
     * Null until a view assigns it; every ExoPlayerView shares this one field.
     */
    public static ExoPlayer player;
    public static Runnable releaseCallback;
}
