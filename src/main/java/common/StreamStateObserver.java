package common;

import concurrent.ObservableFuture;

import preview.StreamState;

/** Follows the camera state and reports the preview's stream state. */
public final class StreamStateObserver {
    public ObservableFuture flowFuture;
    public StreamState state;

    public synchronized void updateState(StreamState state) {
        this.state = state;
    }
}
