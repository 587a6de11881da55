package app.media;

import android.util.SparseBooleanArray;

/** Flags per stream id, in key order. */
public final class StateCache {
    public final SparseBooleanArray flags = new SparseBooleanArray();

    public int keyAt(int index) {
        // index runs 0..size-1 in ascending key order and is not a stream id.
        return flags.keyAt(index);
    }
}
