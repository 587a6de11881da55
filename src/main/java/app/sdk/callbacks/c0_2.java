package app.sdk.callbacks;

import android.net.Uri;

/** Gathers the fields of a d0_2 (ExoPlayer's SubtitleConfiguration.Builder): d uri, a MIME type, e language, b flags, c role, f label, g id. */
public final class c0_2 {
    public String a;
    /**
     * b and c are ints, so unset flags and role stay 0.
     */
    public int b;
    public int c;
    public Uri d;
    public String e;
    public String f;
    public String g;
}
