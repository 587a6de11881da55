package U5;

import java.io.IOException;

/** Told about the loads of a media source (ExoPlayer's MediaSourceEventListener). */
public interface x_2 {
    void onLoadStarted(int windowIndex, t_2 mediaPeriodId, j_2 loadEventInfo, o_2 mediaLoadData);

    void onLoadCompleted(int windowIndex, t_2 mediaPeriodId, j_2 loadEventInfo, o_2 mediaLoadData);

    void onLoadCanceled(int windowIndex, t_2 mediaPeriodId, j_2 loadEventInfo, o_2 mediaLoadData);

    void onLoadError(int windowIndex, t_2 mediaPeriodId, j_2 loadEventInfo, o_2 mediaLoadData, IOException error, boolean wasCanceled);
}
