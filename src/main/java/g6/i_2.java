package g6;

import app.sdk.callbacks.h_2;

/** A forced track choice within one group (ExoPlayer's DefaultTrackSelector.SelectionOverride). */
public final class i_2 implements h_2 {
    public static final String d = "0";
    public static final String e = "1";
    public static final String f = "2";

    public final int a;
    public final int b;
    /**
     * The tracks array is kept by reference, so later changes to it show here.
     */
    public final int[] c;

    public i_2(int groupIndex, int type, int[] tracks) {
        this.a = groupIndex;
        this.b = type;
        this.c = tracks;
    }
}
