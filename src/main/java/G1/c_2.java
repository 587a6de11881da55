package G1;

import android.util.SparseArray;

import com.google.android.exoplayer2.util.FlagSet;

/** The events of one player iteration with the time of each (ExoPlayer's AnalyticsListener.Events). */
public final class c_2 {
    public final FlagSet a;
    public final SparseArray b;

    /**
     * Both are stored as given, not copied; later changes show through.
     */
    public c_2(FlagSet flags, SparseArray eventTimes) {
        this.a = flags;
        this.b = eventTimes;
    }
}
