package t5;

import app.sdk.callbacks.h_2;

/** How audio is to be played (ExoPlayer's AudioAttributes): content type, flags, usage, capture policy, spatialization. */
public final class f_2 implements h_2 {
    public static final String Y = "0";
    public static final String Z = "1";
    public static final String d0 = "2";
    public static final String e0 = "3";
    public static final String f0 = "4";

    /**
     * a to e hold the constructor arguments in order, from contentType to spatializationBehavior.
     */
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;

    /**
     * Stores the values as given without range checks.
     */
    public f_2(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior) {
        this.a = contentType;
        this.b = flags;
        this.c = usage;
        this.d = allowedCapturePolicy;
        this.e = spatializationBehavior;
    }
}
