package app.sdk.callbacks;

import android.net.Uri;

/** A side-loaded subtitle track of a media item (ExoPlayer's SubtitleConfiguration); the statics name its saved fields. */
public final class d0_2 implements h_2 {
    public static final String Y = "0";
    public static final String Z = "1";
    public static final String d0 = "2";
    public static final String e0 = "3";
    public static final String f0 = "4";
    public static final String g0 = "5";
    public static final String h0 = "6";
    /**
     * i0 restores a saved subtitle track through the router's case 3.
     */
    public static final g_2 i0 = new SdkCallbackRouter(3);

    public final Uri a;
    public final String b;
    public final String c;
    public final int d;
    public final int e;
    public final String f;
    public final String g;

    /**
     * Fields are renamed on copy: a uri, b MIME type, c language, d flags, e role, f label, g id.
     */
    public d0_2(c0_2 builder) {
        this.a = builder.d;
        this.b = builder.a;
        this.c = builder.e;
        this.d = builder.b;
        this.e = builder.c;
        this.f = builder.f;
        this.g = builder.g;
    }
}
