package app.processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.ProcessorExecutor;

/** Draws camera frames from its input texture to its output surfaces on its GL thread. */
public final class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Handler glHandler;
    public final ProcessorExecutor glExecutor;
    public final GlRenderer renderer = new GlRenderer();
    public final Map outputs = new HashMap();
    public final List pendingSnapshots = new ArrayList();
    public int inputCount;
    public long frameCount;

    public SurfaceProcessor(Handler glHandler) {
        this.glHandler = glHandler;
        this.glExecutor = new ProcessorExecutor(glHandler);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Must run on the thread whose GL context owns the texture; latches the newest frame for
        // drawing.
        surfaceTexture.updateTexImage();
        // A long counter, so it does not wrap over long sessions.
        frameCount++;
    }
}
