package camera;

import android.view.Surface;

/** How a provided surface ended: code 0 the surface was used and released, 1 the request was cancelled. */
public final class SurfaceResult {
    public final int code;
    public final Surface surface;

    /**
     * code is 0 or 1, as described in the class comment.
     */
    public SurfaceResult(int code, Surface surface) {
        this.code = code;
        this.surface = surface;
    }
}
