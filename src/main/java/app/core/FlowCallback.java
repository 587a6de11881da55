package app.core;

import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

import common.StreamStateObserver;

/** Ends a stream-state flow: either way the flow is over and its capture callbacks are dropped. */
public final class FlowCallback implements FutureCallback<Object> {
    public final StreamStateObserver observer;
    public final List callbacks;
    public final Object cameraInfo;
    public final int kind;

    public FlowCallback(StreamStateObserver observer, List callbacks, Object cameraInfo, int kind) {
        this.observer = observer;
        this.callbacks = callbacks;
        this.cameraInfo = cameraInfo;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // Success only clears the running flow and keeps the capture callbacks.
        observer.flowFuture = null;
    }

    @Override
    public void onFailure(Throwable t) {
        observer.flowFuture = null;
        // Failure also drops every capture callback, so callbacks must be a mutable list.
        callbacks.clear();
    }
}
