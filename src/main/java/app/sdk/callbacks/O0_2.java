package app.sdk.callbacks;

/**
 * One period of a timeline (ExoPlayer's Timeline.Period): ids, window index, duration, position in
 * the window, ad playback state and whether it is a placeholder; the statics name its saved fields.
 */
public final class O0_2 implements h_2 {
    public static final String Y = "0";
    public static final String Z = "1";
    public static final String d0 = "2";
    public static final String e0 = "3";
    public static final String f0 = "4";

    public Object a;
    public Object b;
    public int c;
    public long d;
    public long e;
    public V5.b_2 g;
    public boolean f;

    /** Sets every field at once and returns this period. */
    public O0_2 j(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs,
            V5.b_2 adPlaybackState, boolean isPlaceholder) {
        // Overwrites every field, so a reused period keeps nothing from its previous use; returns
        // this for chaining.
        this.a = id;
        this.b = uid;
        this.c = windowIndex;
        this.d = durationUs;
        this.e = positionInWindowUs;
        this.g = adPlaybackState;
        this.f = isPlaceholder;
        return this;
    }
}
