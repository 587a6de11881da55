package crash;

/** The crash reporter's core: its start time and the controller that writes the log. */
public final class CrashCore {
    /**
     * Taken when the core is created, and log stamps count from this moment.
     */
    public final long startTime = System.currentTimeMillis();
    public final CrashController controller;

    public CrashCore(CrashController controller) {
        this.controller = controller;
    }
}
