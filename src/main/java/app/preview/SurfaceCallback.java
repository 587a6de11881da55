package app.preview;

import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.base.SurfaceSession;
import app.dispatch2.ShareTask;

/**
 * Hands the SurfaceView's surface to the current request once the surface has the requested size;
 * a destroyed surface marks the callback invalidated.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final SurfaceViewHolder owner;
    public SurfaceSession request;
    public ShareTask completionTask;
    public Size targetSize;
    public Size currentSize;
    public boolean surfaceProvided;
    public boolean invalidated;

    public SurfaceCallback(SurfaceViewHolder owner) {
        this.owner = owner;
    }

    /** Provides the surface when it is valid and has the target size; true when provided. */
    public boolean tryAttachSurface() {
        Surface surface = owner.surfaceView.getHolder().getSurface();
        // surfaceProvided makes this one-shot until the surface is destroyed; a null currentSize
        // never equals targetSize.
        if (surfaceProvided || request == null || targetSize == null || !targetSize.equals(currentSize)
                || surface == null || !surface.isValid()) {
            return false;
        }
        request.provideSurface(surface);
        surfaceProvided = true;
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size is recorded first so that the attach check compares against it.
        currentSize = new Size(width, height);
        tryAttachSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceProvided && request != null) {
            // Released only if it received the surface; a request that was never given one is
            // kept.
            request.release();
            request = null;
        }
        surfaceProvided = false;
        // Set even when nothing was provided, and nothing here clears it.
        invalidated = true;
    }
}
