package s5;

import G1.c_2;
import com.google.android.exoplayer2.source.MediaSource;
import app.callback.m0_2;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Reports playback metrics (ExoPlayer's MediaMetricsListener): b names playback sessions; o, p and
 * q hold the video, audio and text format changes waiting to be reported.
 */
public abstract class u_2 implements AnalyticsListener {
    /** Names the playback session of a media period (ExoPlayer's PlaybackSessionManager). */
    public interface Sessions {
        /**
         * Returns the session name for the given period within the given timeline.
         */
        String d(Timeline timeline, MediaSource.MediaPeriodId periodId);
    }

    public final Sessions b;
    /**
     * o, p and q stay null until a format change is waiting.
     */
    public m0_2 o;
    public m0_2 p;
    public m0_2 q;

    /**
     * Every period this listener reports on is named through sessions.
     */
    protected u_2(Sessions sessions) {
        this.b = sessions;
    }

    /** Called with the events of one player iteration. */
    public abstract void d(Player player, c_2 events);
}
