/*
 * Checks resolved surfaces before a capture session opens. A null entry fails with
 * ClosedSurfaceException naming the deferred surface at that index, and an empty list fails with
 * IllegalArgumentException. Any other list passes through as a completed future.
 */
package app.callback;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceListMapper implements futureutils.AsyncMapper {
    public final List surfaces;
    public final SyncCaptureSession session;

    public SurfaceListMapper(SyncCaptureSession session, ArrayList surfaces) {
        this.session = session;
        this.surfaces = surfaces;
    }

    @Override
    public final concurrent.PendingResult apply(Object obj) {
        List list = (List)obj;
        session.toString();
        logs.LogHelper.debug("SyncCaptureSessionBase");
        // Only the first null is reported, and the result list must be index-aligned with
        // surfaces.
        if (list.contains(null)) {
            int idx = list.indexOf(null);
            core.DeferredSurface surface = (core.DeferredSurface)surfaces.get(idx);
            core.ClosedSurfaceException e = new core.ClosedSurfaceException(surface, "Surface closed");
            return new futureutils.FailedFuture(e);
        }
        if (list.isEmpty()) {
            IllegalArgumentException e = new IllegalArgumentException("Unable to open capture session without surfaces");
            return new futureutils.FailedFuture(e);
        }
        return futureutils.CompletedFuture.of(list);
    }
}
