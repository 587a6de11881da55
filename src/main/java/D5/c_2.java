package D5;

/** The Bundle restorer type the track classes declare their creators with (ExoPlayer's Bundleable.Creator). */
public interface c_2 extends app.sdk.callbacks.g_2 {
}
