package app.common;

/** Provides a surface when one is requested. */
public interface SurfaceProvider {
    /**
     * The answer goes through request.provideSurface; this returns nothing.
     */
    void onSurfaceRequested(SurfaceRequest request);
}
