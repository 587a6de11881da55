package app.dispatch2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import camera.OutputSpec;

/** The single thread a renderer runs on. */
public final class RenderThread {
    /**
     * One thread, so tasks run one at a time in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public OutputSpec outputSpec;
    public RenderSettings settings;

    /** Runs task on the render thread, or fallback when the thread is shut down. */
    public void post(Runnable task, Runnable fallback) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            fallback.run();
        }
    }

    public void init(OutputSpec outputSpec, RenderSettings settings) {
        this.outputSpec = outputSpec;
        this.settings = settings;
    }
}
