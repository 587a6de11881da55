package V5;

import android.net.Uri;

import app.sdk.callbacks.h_2;

/** One ad group of an ad playback state (ExoPlayer's AdPlaybackState.AdGroup). */
public final class a_2 implements h_2 {
    /**
     * Key strings for saved fields; changing one stops older saved groups restoring.
     */
    public static final String Z = "0";
    public static final String d0 = "1";
    public static final String e0 = "2";
    public static final String f0 = "3";
    public static final String g0 = "4";
    public static final String h0 = "5";
    public static final String i0 = "6";
    public static final String j0 = "7";
    /** Rebuilds a group through the dispatcher's AdGroup case. */
    public static final r5.g_2 k0 = new app.dispatch.CallbackDispatcher(19);

    public final long a;
    public final int b;
    public final int c;
    public final int[] d;
    public final Uri[] e;
    public final long[] f;
    public final long g;
    public final boolean h;

    public a_2(long timeUs, int count, int originalCount, int[] states, Uri[] uris, long[] durationsUs,
            long contentResumeOffsetUs, boolean isServerSideInserted) {
        // The arrays are stored as given, not copied, so callers must not change them afterwards.
        this.a = timeUs;
        this.b = count;
        this.c = originalCount;
        this.d = states;
        this.e = uris;
        this.f = durationsUs;
        this.g = contentResumeOffsetUs;
        this.h = isServerSideInserted;
    }
}
