package s5;

/** Receives playback analytics events (ExoPlayer's AnalyticsListener). */
public interface c_2 {
}
