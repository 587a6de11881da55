package app.stream;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import common.StreamStateObserver;

/** First step once the camera opens: goes on when the capture result arrived. */
public final class StartStreamFunction implements AsyncFunction<Object, Object> {
    public final StreamStateObserver observer;

    public StartStreamFunction(StreamStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public ListenableFuture<Object> apply(Object captureResult) {
        // Returns a future that is already done, so the next step runs at once with the same
        // capture result.
        return Futures.immediateFuture(captureResult);
    }
}
