package r5;

import android.os.Bundle;

import app.sdk.callbacks.h_2;

/** A media track format (ExoPlayer's Format): its id, sample MIME type and codecs. */
public final class M_2 implements h_2 {
    private static final String ID = "0";
    private static final String MIME = "1";
    private static final String CODECS = "2";

    /**
     * Only id, MIME type and codecs are restored, so width and height come back as -1.
     */
    public static final g_2 j1 = bundle -> new M_2(bundle.getString(ID), bundle.getString(MIME), bundle.getString(CODECS));

    public final String a;
    public final String b;
    public final String c;

    /** Width and height in pixels, -1 when unknown. */
    public int k0 = -1;
    public int l0 = -1;

    public M_2(String id, String sampleMimeType, String codecs) {
        this.a = id;
        this.b = sampleMimeType;
        this.c = codecs;
    }

    public M_2(L_2 builder) {
        this(builder.a, builder.b, builder.c);
        // Width and height are copied after the three strings, keeping -1 when the builder has
        // none.
        this.k0 = builder.p;
        this.l0 = builder.q;
    }

    /** A builder holding this format's values. */
    public L_2 a() {
        L_2 builder = new L_2();
        builder.a = a;
        builder.b = b;
        builder.c = c;
        builder.p = k0;
        builder.q = l0;
        return builder;
    }

    /** Width times height, or -1 when either is unknown. */
    public int b() {
        // Example: 1920 by 1080 gives 2073600; 1920 by -1 gives -1.
        return k0 == -1 || l0 == -1 ? -1 : k0 * l0;
    }
}
