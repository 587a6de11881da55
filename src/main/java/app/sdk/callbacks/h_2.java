package app.sdk.callbacks;

/** A value that can be saved to and restored from a Bundle (ExoPlayer's Bundleable). */
public interface h_2 {
}
