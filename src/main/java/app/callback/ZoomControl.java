package app.callback;

import java.util.concurrent.Executor;

import cameracore.ZoomState;

/** The camera's zoom: requests run on executor; zoomState is the last one applied. */
public final class ZoomControl {
    public final Executor executor;
    /**
     * Null until first assigned.
     */
    public ZoomState zoomState;

    public ZoomControl(Executor executor) {
        this.executor = executor;
    }
}
