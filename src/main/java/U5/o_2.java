package U5;

import r5.M_2;

/** What a load carried (ExoPlayer's MediaLoadData): b the track type, c its format, d the selection reason. */
public final class o_2 {
    public final int b;
    public final M_2 c;
    public final int d;

    /**
     * All three are stored as given; the format is not copied.
     */
    public o_2(int trackType, M_2 format, int selectionReason) {
        this.b = trackType;
        this.c = format;
        this.d = selectionReason;
    }
}
