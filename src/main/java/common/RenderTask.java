package common;

import app.dispatch2.RenderSettings;
import app.dispatch2.RenderThread;

import camera.OutputSpec;

import futures.OperationContext;

/** Initialises the renderer on its thread and completes the waiting future. */
public final class RenderTask implements Runnable {
    public final RenderThread thread;
    public final OutputSpec outputSpec;
    public final RenderSettings settings;
    public final OperationContext context;
    public final int kind;

    public RenderTask(RenderThread thread, OutputSpec outputSpec, RenderSettings settings, OperationContext context, int kind) {
        this.thread = thread;
        this.outputSpec = outputSpec;
        this.settings = settings;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only RuntimeException is caught; an Error leaves run without completing the future.
        try {
            thread.init(outputSpec, settings);
            // Completes with null only after init returns, so waiters learn of success but get no
            // value.
            context.set(null);
        } catch (RuntimeException e) {
            context.setException(e);
        }
    }
}
