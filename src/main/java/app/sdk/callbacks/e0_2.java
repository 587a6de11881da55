package app.sdk.callbacks;

/** A piece of media to play (ExoPlayer's MediaItem): a is its id; X is the empty item, h0 restores one. */
public final class e0_2 implements h_2 {
    public static final String f0 = "0";
    public static final e0_2 X = new e0_2("");
    /**
     * A missing id restores as the empty string, never null, matching X.
     */
    public static final g_2 h0 = bundle -> new e0_2(bundle.getString(f0, ""));

    public final String a;

    public e0_2(String mediaId) {
        this.a = mediaId;
    }
}
