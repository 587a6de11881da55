package scheduling;

/** Starts and stops work for execution tokens. */
public interface WorkLauncher {
    /**
     * The reason is passed to the launcher as the caller gave it.
     */
    void stopWork(ExecutionToken token, int reason);
}
