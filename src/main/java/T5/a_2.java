package T5;

import app.sdk.callbacks.h_2;

/** Selects one stream of an adaptive media item (ExoPlayer's StreamKey): period, group and stream index. */
public final class a_2 implements h_2 {
    /**
     * Key strings for saved fields; changing one stops older saved data restoring.
     */
    public static final String d = "0";
    public static final String e = "1";
    public static final String f = "2";

    public final int a;
    public final int b;
    public final int c;

    public a_2(int periodIndex, int groupIndex, int streamIndex) {
        this.a = periodIndex;
        this.b = groupIndex;
        this.c = streamIndex;
    }
}
