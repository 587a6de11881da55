package app.sdk.callbacks;

import android.net.Uri;

import java.util.Objects;

/** Where the ads of a media item come from (ExoPlayer's MediaItem.AdsConfiguration): a is the ad tag uri. */
public final class Q_2 implements h_2 {
    public static final String c = "0";
    /**
     * A bundle without the uri makes requireNonNull throw NullPointerException rather than keep a
     * null tag.
     */
    public static final g_2 d = bundle -> new Q_2(Objects.requireNonNull((Uri) bundle.getParcelable(c)));

    public final Uri a;

    public Q_2(Uri adTagUri) {
        this.a = adTagUri;
    }
}
