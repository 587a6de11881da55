package s5;

import com.google.android.exoplayer2.util.Clock;

/** Collects analytics events for a player (ExoPlayer's DefaultAnalyticsCollector), stamped with the clock's time. */
public final class q_2 {
    public final Clock a;
    /** The time of the latest event of each type, keyed by event type. */
    public final android.util.SparseArray e = new android.util.SparseArray();

    public q_2(Clock clock) {
        this.a = clock;
    }

    /**
     * Each call makes a new b_2 stamped with elapsed realtime; its timeline and period stay unset.
     */
    public b_2 b() {
        return new b_2(a.elapsedRealtime());
    }
}
