package common;

import concurrent.ObservableFuture;

import preview.StreamState;

/** Follows the camera state and reports the preview's stream state. */
public final class StreamStateObserver {
    public ObservableFuture flowFuture;
    /** The camera whose state is followed, and whether a wait-for-streaming flow is under way. */
    public Object cameraInfo;
    public boolean flowStarted;
    public StreamState state;

    /**
     * Synchronized on this object; readers wanting the latest state must lock it too.
     */
    public synchronized void updateState(StreamState state) {
        this.state = state;
    }
}
