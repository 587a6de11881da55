package g6;

import java.util.List;

import U5.O_2;
import app.sdk.callbacks.h_2;

/** The tracks of one group a user picked by hand (ExoPlayer's TrackSelectionOverride). */
public final class v_2 implements h_2 {
    public static final String c = "0";
    public static final String d = "1";

    public final O_2 a;
    public final List b;

    public v_2(O_2 group, List trackIndices) {
        this.a = group;
        // The index list is kept by reference, not copied.
        this.b = trackIndices;
    }
}
