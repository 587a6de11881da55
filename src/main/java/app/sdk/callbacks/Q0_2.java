package app.sdk.callbacks;

/** The media structure a player plays (ExoPlayer's Timeline). */
public abstract class Q0_2 {
}
