package app.processing;

import java.util.HashMap;

/** The GL renderer of a surface processor: its input texture and the output surfaces it draws to, on its own thread. */
public final class GlRenderer {
    /** Placeholder for a registered surface that has no EGL output surface yet. */
    public static final Object NO_OUTPUT_SURFACE = new Object();

    public final HashMap outputSurfaces = new HashMap();
    public int textureId = -1;
    public boolean initialized;
    public Thread glThread;

    /**
     * Must run on the GL thread: the calling thread is recorded here and later compared by
     * checkGlThread.
     */
    public void init(int textureId) {
        this.textureId = textureId;
        this.glThread = Thread.currentThread();
        this.initialized = true;
    }

    /**
     * Throws when the flag differs from expected; pass false before init and true before use.
     */
    public void checkInitialized(boolean expected) {
        if (initialized != expected) {
            throw new IllegalStateException(expected ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    public void checkGlThread() {
        if (glThread != Thread.currentThread()) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
