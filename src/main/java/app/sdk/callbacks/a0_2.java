package app.sdk.callbacks;

import android.net.Uri;
import android.os.Bundle;

/** What was asked for to get a media item (ExoPlayer's MediaItem.RequestMetadata): uri, search query, extras; c is the empty one. */
public final class a0_2 implements h_2 {
    public static final String d = "0";
    public static final String e = "1";
    public static final String f = "2";
    /**
     * c is built from a fresh builder, so each of its fields holds what that builder starts with.
     */
    public static final a0_2 c = new a0_2(new G1.t_2(26));

    public final Uri a;
    public final String b;
    public final Bundle g;

    /**
     * The extras Bundle is kept by reference, so later changes to it through the builder show
     * here.
     */
    public a0_2(G1.t_2 builder) {
        this.a = builder.b;
        this.b = builder.c;
        this.g = builder.d;
    }
}
