package U5;

import app.sdk.callbacks.h_2;

/** The track groups of one renderer or period (ExoPlayer's TrackGroupArray). */
public final class P_2 implements h_2 {
    public static final String e = "0";

    public final O_2[] a;

    /**
     * Keeps the groups array without copying; no arguments give an empty array.
     */
    public P_2(O_2... groups) {
        this.a = groups;
    }
}
