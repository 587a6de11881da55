package app.sdk.callbacks;

import android.net.Uri;

/** How protected media is unlocked (ExoPlayer's MediaItem.DrmConfiguration): a the scheme id, b the license server uri. */
public final class W_2 implements h_2 {
    public static final String X = "0";
    public static final String Y = "1";
    /**
     * Missing keys give a null scheme and a null uri; neither is checked.
     */
    public static final g_2 k0 = bundle -> new W_2(bundle.getString(X), (Uri) bundle.getParcelable(Y));

    public final String a;
    public final Uri b;

    public W_2(String scheme, Uri licenseUri) {
        this.a = scheme;
        this.b = licenseUri;
    }
}
