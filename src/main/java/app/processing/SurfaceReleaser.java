package app.processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.function.ValueConsumer;

/** Once the consumer is done with an input surface, releases it and its texture and counts the input off. */
public final class SurfaceReleaser implements ValueConsumer {
    public final SurfaceProcessor processor;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceReleaser(SurfaceProcessor processor, SurfaceTexture surfaceTexture, Surface surface) {
        this.processor = processor;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        // The listener is cleared first so no frame callback reaches a released texture.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        // Decremented without a lock, so this must run on the same thread that otherwise updates
        // inputCount.
        processor.inputCount--;
    }
}
