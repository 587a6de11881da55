package app.sdk.callbacks;

/**
 * How far behind the live edge to play (ExoPlayer's MediaItem.LiveConfiguration): target, min and
 * max offsets in ms and the min and max playback speeds; unset values keep their sentinels.
 */
public final class X_2 implements h_2 {
    public static final String Y = "0";
    public static final String Z = "1";
    public static final String d0 = "2";
    public static final String e0 = "3";
    public static final String g0 = "4";
    /**
     * Missing keys fall back to the unset sentinels: Long.MIN_VALUE + 1 for offsets,
     * -Float.MAX_VALUE for speeds.
     */
    public static final g_2 f0 = bundle -> new X_2(bundle.getLong(Y, -9223372036854775807L),
            bundle.getLong(Z, -9223372036854775807L), bundle.getLong(d0, -9223372036854775807L),
            bundle.getFloat(e0, -3.4028235E38F), bundle.getFloat(g0, -3.4028235E38F));

    public final long a;
    public final long b;
    public final long c;
    public final float d;
    public final float e;

    /**
     * Values are stored unchecked; a field still holding its sentinel is unset and must be checked
     * before use.
     */
    public X_2(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
        this.a = targetOffsetMs;
        this.b = minOffsetMs;
        this.c = maxOffsetMs;
        this.d = minPlaybackSpeed;
        this.e = maxPlaybackSpeed;
    }
}
