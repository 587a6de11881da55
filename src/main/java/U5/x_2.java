package U5;

import java.io.IOException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;

/** Told about the loads of a media source (ExoPlayer's MediaSourceEventListener). */
public interface x_2 {
    /**
     * v_2 passes the dispatcher's window index and period id to these callbacks.
     */
    void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, o_2 mediaLoadData);

    void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, o_2 mediaLoadData);

    void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, o_2 mediaLoadData);

    /**
     * error is the failure; wasCanceled tells whether the load was canceled as a result of it.
     */
    void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, o_2 mediaLoadData, IOException error, boolean wasCanceled);
}
