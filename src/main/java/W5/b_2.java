package W5;

import android.graphics.Bitmap;
import android.text.Layout;

import app.sdk.callbacks.h_2;

/** One subtitle cue: text or bitmap plus its placement (ExoPlayer's Cue); the keys name its saved fields. */
public final class b_2 implements h_2 {
    /**
     * Seventeen keys, one per saved field; changing any stops cues saved under the old key from
     * restoring.
     */
    public static final String m0 = "0";
    public static final String n0 = "1";
    public static final String o0 = "2";
    public static final String p0 = "3";
    public static final String q0 = "4";
    public static final String r0 = "5";
    public static final String s0 = "6";
    public static final String t0 = "7";
    public static final String u0 = "8";
    public static final String v0 = "9";
    public static final String w0 = "10";
    public static final String x0 = "11";
    public static final String y0 = "12";
    public static final String z0 = "13";
    public static final String A0 = "14";
    public static final String B0 = "15";
    public static final String C0 = "16";

    public final CharSequence a;
    public final Layout.Alignment b;
    public final Layout.Alignment c;
    public final Bitmap d;
    public final float e;
    public final int f;
    public final int g;
    public final float h;
    public final int i;
    public final int j;
    public final float k;
    public final float l;
    public final float m;
    public final boolean n;
    public final int o;
    public final int p;
    public final float q;

    /**
     * Argument order matches field order a to q; swapping two same-typed arguments, such as line
     * and position, still compiles.
     */
    public b_2(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees) {
        // Text and bitmap are kept by reference, not copied, so later changes to them show
        // through.
        this.a = text;
        this.b = textAlignment;
        this.c = multiRowAlignment;
        this.d = bitmap;
        this.e = line;
        this.f = lineType;
        this.g = lineAnchor;
        this.h = position;
        this.i = positionAnchor;
        this.j = textSizeType;
        this.k = textSize;
        this.l = size;
        this.m = bitmapHeight;
        this.n = windowColorSet;
        this.o = windowColor;
        this.p = verticalType;
        this.q = shearDegrees;
    }
}
