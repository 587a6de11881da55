package app.sdk.callbacks;

import android.net.Uri;

import java.util.List;

/**
 * Where and how a media item is loaded (ExoPlayer's MediaItem.LocalConfiguration): the uri, MIME
 * type, DRM and ads settings, stream keys, cache key and side-loaded subtitles; the statics name
 * the saved fields and Y restores it.
 */
public final class Z_2 implements h_2 {
    public static final String Z = "0";
    public static final String d0 = "1";
    public static final String e0 = "2";
    public static final String f0 = "3";
    public static final String g0 = "4";
    public static final String h0 = "5";
    public static final String i0 = "6";
    public static final g_2 Y = new SdkCallbackRouter(0);

    public final Uri a;
    public final String b;
    public final W_2 c;
    public final Q_2 d;
    public final List e;
    public final String f;
    public final List g;

    /**
     * Fields are assigned as given, with no null check and no copy, so the lists stay shared with
     * the caller.
     */
    public Z_2(Uri uri, String mimeType, W_2 drmConfiguration, Q_2 adsConfiguration, List streamKeys,
            String customCacheKey, List subtitleConfigurations) {
        this.a = uri;
        this.b = mimeType;
        this.c = drmConfiguration;
        this.d = adsConfiguration;
        this.e = streamKeys;
        this.f = customCacheKey;
        this.g = subtitleConfigurations;
    }
}
