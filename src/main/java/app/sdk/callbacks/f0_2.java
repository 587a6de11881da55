package app.sdk.callbacks;

import android.net.Uri;
import android.os.Bundle;

/**
 * Gathers the values of a g0_2 (ExoPlayer's MediaMetadata.Builder): a to g and x to E the texts
 * (title, artist, album, ...), h and i the user and overall ratings, j and k the artwork bytes and
 * type, l the artwork uri, m to w and A, B, F the numbers (track, disc, dates, ...), p and q the
 * browsable and playable flags, G the extras.
 */
public final class f0_2 {
    public CharSequence a;
    public CharSequence b;
    public CharSequence c;
    public CharSequence d;
    public CharSequence e;
    public CharSequence f;
    public CharSequence g;
    /**
     * h and i hold ratings, for example a t0_2 percentage.
     */
    public H0_2 h;
    public H0_2 i;
    public byte[] j;
    /**
     * Boxed numbers and flags let null mean not set, apart from a real zero or false.
     */
    public Integer k;
    public Uri l;
    public Integer m;
    public Integer n;
    public Integer o;
    public Boolean p;
    public Boolean q;
    public Integer r;
    public Integer s;
    public Integer t;
    public Integer u;
    public Integer v;
    public Integer w;
    public CharSequence x;
    public CharSequence y;
    public CharSequence z;
    public Integer A;
    public Integer B;
    public CharSequence C;
    public CharSequence D;
    public CharSequence E;
    public Integer F;
    public Bundle G;
}
