package app.stream;

import app.common.SurfaceRequest;
import app.dispatch2.ShareTask;

/** A view showing a surface request's surface: the request, the size it is waiting for and the pending wait. */
public final class SurfaceViewHost {
    /**
     * All three fields start null.
     */
    public SurfaceRequest surfaceRequest;
    public Object pendingTarget;
    public ShareTask shareTask;
}
