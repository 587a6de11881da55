package V5;

import app.sdk.callbacks.h_2;

/** Where ads play in a piece of content (ExoPlayer's AdPlaybackState); f is the state without ads. */
public final class b_2 implements h_2 {
    public static final String Y = "1";
    public static final String Z = "2";
    public static final String d0 = "3";
    public static final String e0 = "4";
    /**
     * The content duration here is Long.MIN_VALUE + 1; f has no groups, no resume position and
     * nothing removed.
     */
    public static final b_2 f = new b_2(new a_2[0], 0L, -9223372036854775807L, 0);
    /** Rebuilds a state through the dispatcher's AdPlaybackState case. */
    public static final r5.g_2 f0 = new app.dispatch.CallbackDispatcher(18);

    public final a_2[] a;
    public final long b;
    public final long c;
    public final int d;

    /**
     * adGroups is kept as given, not copied.
     */
    public b_2(a_2[] adGroups, long adResumePositionUs, long contentDurationUs, int removedAdGroupCount) {
        this.a = adGroups;
        this.b = adResumePositionUs;
        this.c = contentDurationUs;
        this.d = removedAdGroupCount;
    }
}
