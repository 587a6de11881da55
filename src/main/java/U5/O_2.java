package U5;

import java.util.Arrays;

import app.sdk.callbacks.h_2;
import r5.M_2;

/** A group of tracks of the same content in different formats (ExoPlayer's TrackGroup); a is the count. */
public final class O_2 implements h_2 {
    public static final String f = "0";
    public static final String X = "1";
    /** Rebuilds a group saved under f (the formats) and X (the id), through the dispatcher's TrackGroup case. */
    public static final D5.c_2 Y = new app.dispatch.CallbackDispatcher(16);

    public final int a;
    public final String b;
    public final M_2[] c;

    public O_2(String id, M_2... formats) {
        this.b = id;
        this.c = formats;
        // The count is fixed here; the formats array is kept, not copied.
        this.a = formats.length;
    }

    @Override
    public String toString() {
        // E.g. id "v" with formats A, B gives "v[A, B]"; a null id prints "null".
        return b + Arrays.toString(c);
    }
}
