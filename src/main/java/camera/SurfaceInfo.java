package camera;

import android.util.Size;

/** A requested preview surface. */
public final class SurfaceInfo {
    public final Size resolution;

    /**
     * The resolution the camera asked for.
     */
    public SurfaceInfo(Size resolution) {
        this.resolution = resolution;
    }
}
