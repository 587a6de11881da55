package cameracore;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** The camera runtime: the executor its start-up runs on and the future of that start-up. */
public final class CameraRuntime {
    public final Executor executor;
    /** Set once start-up was requested; done when the runtime is ready. */
    public ListenableFuture<?> initFuture;

    public CameraRuntime(Executor executor) {
        this.executor = executor;
    }
}
