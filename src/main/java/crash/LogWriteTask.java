package crash;

/** Writes one line to the crash log on the controller's worker. */
public final class LogWriteTask implements Runnable {
    public final CrashController controller;
    /**
     * Fixed when the task is made, so the stamp reflects when the event happened rather than when
     * it was written.
     */
    public final long elapsed;
    public final String message;

    public LogWriteTask(CrashController controller, long elapsed, String message) {
        this.controller = controller;
        this.elapsed = elapsed;
        this.message = message;
    }

    @Override
    public void run() {
        controller.writeToLog(elapsed, message);
    }
}
