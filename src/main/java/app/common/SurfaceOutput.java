package app.common;

import android.view.Surface;

/** A surface a processor draws to. */
public interface SurfaceOutput {
    /**
     * Returns the surface the processor draws this output into.
     */
    Surface getSurface();
}
