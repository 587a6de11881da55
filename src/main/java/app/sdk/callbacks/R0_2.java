package app.sdk.callbacks;

import U5.O_2;

/**
 * One track group as offered to the player (ExoPlayer's Tracks.Group): the group, whether its
 * tracks may be adapted between, and per track the support level and whether it is selected.
 */
public final class R0_2 implements h_2 {
    public static final String f = "0";
    public static final String X = "1";
    public static final String Y = "3";
    public static final String Z = "4";

    public final O_2 a;
    public final boolean b;
    public final int[] c;
    public final boolean[] d;

    public R0_2(O_2 group, boolean adaptiveSupported, int[] trackSupport, boolean[] trackSelected) {
        // Both arrays need exactly group.a entries, one per track; a mismatch in either throws.
        if (trackSupport.length != group.a || trackSelected.length != group.a) {
            throw new IllegalArgumentException("track arrays must match the group size");
        }
        this.a = group;
        // Adaptive counts only with more than one track; a single-track group is never adaptive.
        this.b = adaptiveSupported && group.a > 1;
        this.c = trackSupport;
        this.d = trackSelected;
    }
}
