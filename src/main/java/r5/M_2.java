package r5;

import android.os.Bundle;

import app.sdk.callbacks.h_2;

/** A media track format (ExoPlayer's Format): its id, sample MIME type and codecs. */
public final class M_2 implements h_2 {
    private static final String ID = "0";
    private static final String MIME = "1";
    private static final String CODECS = "2";

    public static final g_2 j1 = bundle -> new M_2(bundle.getString(ID), bundle.getString(MIME), bundle.getString(CODECS));

    public final String a;
    public final String b;
    public final String c;

    public M_2(String id, String sampleMimeType, String codecs) {
        this.a = id;
        this.b = sampleMimeType;
        this.c = codecs;
    }
}
