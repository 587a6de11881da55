package app.preview;

import android.view.SurfaceView;

/** A preview shown in a SurfaceView, with the callback that hands its surface to requests. */
public final class SurfaceViewHolder {
    public final SurfaceView surfaceView;
    public final SurfaceCallback surfaceCallback;

    public SurfaceViewHolder(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceCallback = new SurfaceCallback(this);
        // Registered last, so no surface event reaches the callback before both fields are set.
        surfaceView.getHolder().addCallback(surfaceCallback);
    }
}
