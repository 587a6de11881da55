package g6;

import U5.O_2;

/** A video track candidate (ExoPlayer's DefaultTrackSelector.VideoTrackInfo). */
public final class o_2 {
    public final int a;
    public final O_2 b;
    public final int c;
    public final h_2 d;
    public final int e;
    public final int f;
    public final boolean g;

    /**
     * Both support values and withinMaxPixels come from the caller. Nothing here computes or
     * checks them.
     */
    public o_2(int rendererIndex, O_2 group, int trackIndex, h_2 parameters, int formatSupport, int rendererSupport, boolean withinMaxPixels) {
        this.a = rendererIndex;
        this.b = group;
        this.c = trackIndex;
        this.d = parameters;
        this.e = formatSupport;
        this.f = rendererSupport;
        this.g = withinMaxPixels;
    }
}
