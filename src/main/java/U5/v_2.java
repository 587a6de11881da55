package U5;

import app.callback.ComplexColor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;

/** Tells one listener of a load event: kind 0 canceled, 1 completed, 2 started. */
public final class v_2 implements Runnable {
    public final ComplexColor dispatcher;
    public final x_2 listener;
    public final LoadEventInfo loadEventInfo;
    public final o_2 mediaLoadData;
    public final int kind;

    public v_2(ComplexColor dispatcher, x_2 listener, LoadEventInfo loadEventInfo, o_2 mediaLoadData, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The dispatcher's index is the window index and its shader the media period id.
        int windowIndex = dispatcher.index;
        // Throws ClassCastException if the shader holds anything but a media period id.
        MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) dispatcher.shader;
        // Each case returns after one callback, so a listener hears exactly one event per run.
        switch (kind) {
            case 0:
                listener.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
                return;
            case 1:
                listener.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
                return;
            // Any kind besides 0 and 1, not only 2, reports a started load.
            default:
                listener.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
        }
    }
}
