package app.sdk.callbacks;

/** A media player (ExoPlayer's Player). */
public interface C0_2 {
}
