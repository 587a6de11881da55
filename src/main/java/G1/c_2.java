package G1;

import android.util.SparseArray;

import j6.h_2;

/** The events of one player iteration with the time of each (ExoPlayer's AnalyticsListener.Events). */
public final class c_2 {
    public final h_2 a;
    public final SparseArray b;

    public c_2(h_2 flags, SparseArray eventTimes) {
        this.a = flags;
        this.b = eventTimes;
    }
}
