package s5;

/** When an analytics event happened (ExoPlayer's AnalyticsListener.EventTime): a is the real time in ms. */
public final class b_2 {
    public final long a;

    public b_2(long realtimeMs) {
        this.a = realtimeMs;
    }
}
