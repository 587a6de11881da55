package s5;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Timeline;

/** When an analytics event happened (ExoPlayer's AnalyticsListener.EventTime): a is the real time in ms. */
public final class b_2 {
    public final long a;
    /** The timeline and media period the event belongs to, when known. */
    public Timeline b;
    public MediaSource.MediaPeriodId d;

    /**
     * q_2.b passes the clock's elapsed realtime here; b and d start null.
     */
    public b_2(long realtimeMs) {
        this.a = realtimeMs;
    }
}
