package app.sdk.callbacks;

/**
 * One window of a timeline (ExoPlayer's Timeline.Window): its media item, times, seekable/dynamic
 * flags, live settings, default position, duration and period range; m0 is the uid of a single
 * window, f0 whether it is a placeholder; the other statics name its saved fields.
 */
public final class P0_2 implements h_2 {
    /**
     * A shared identity object; compared by reference, so no other instance equals it.
     */
    public static final Object m0 = new Object();
    public static final String o0 = "1";
    public static final String p0 = "2";
    public static final String q0 = "3";
    public static final String r0 = "4";
    public static final String s0 = "5";
    public static final String t0 = "6";
    public static final String u0 = "7";
    public static final String v0 = "8";
    public static final String w0 = "9";
    public static final String x0 = "10";
    public static final String y0 = "11";
    public static final String z0 = "12";
    public static final String A0 = "13";

    public Object a;
    public e0_2 c;
    public Object d;
    public long e;
    public long g;
    public long h;
    public boolean i;
    public boolean j;
    public X_2 k;
    public long l;
    public long m;
    public int n;
    public int o;
    public long p;
    public boolean f0;

    /** Sets every field but the placeholder flag and returns this window. */
    public P0_2 b(Object uid, e0_2 mediaItem, Object manifest, long presentationStartTimeMs, long windowStartTimeMs,
            long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic, X_2 liveConfiguration,
            long defaultPositionUs, long durationUs, int firstPeriodIndex, int lastPeriodIndex,
            long positionInFirstPeriodUs) {
        // Overwrites every field on this instance, so a reused window keeps nothing from its
        // previous use.
        this.a = uid;
        // A null media item becomes e0_2.X, so c is non-null once b returns.
        this.c = mediaItem != null ? mediaItem : e0_2.X;
        this.d = manifest;
        this.e = presentationStartTimeMs;
        this.g = windowStartTimeMs;
        this.h = elapsedRealtimeEpochOffsetMs;
        this.i = isSeekable;
        this.j = isDynamic;
        this.k = liveConfiguration;
        this.l = defaultPositionUs;
        this.m = durationUs;
        this.n = firstPeriodIndex;
        this.o = lastPeriodIndex;
        this.p = positionInFirstPeriodUs;
        // Always reset, so a reused window drops any earlier placeholder mark.
        this.f0 = false;
        return this;
    }
}
