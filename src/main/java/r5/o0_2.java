package r5;

import java.io.IOException;

import com.google.android.exoplayer2.source.LoadEventInfo;
import U5.o_2;
import com.google.android.exoplayer2.source.MediaSource;
import U5.x_2;
import app.callback.ComplexColor;

/** Tells one listener that a load failed (kind 1), with the error and whether the load was canceled. */
public final class o0_2 implements Runnable {
    public final ComplexColor dispatcher;
    public final x_2 listener;
    public final LoadEventInfo loadEventInfo;
    public final o_2 mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;
    public final int kind;

    public o0_2(ComplexColor dispatcher, x_2 listener, LoadEventInfo loadEventInfo, o_2 mediaLoadData, IOException error, boolean wasCanceled, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
        this.kind = kind;
    }

    @Override
    public void run() {
        // dispatcher.shader must hold a media period id or the cast throws; the listener is called
        // on whatever thread runs this.
        listener.onLoadError(dispatcher.index, (MediaSource.MediaPeriodId) dispatcher.shader, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
}
