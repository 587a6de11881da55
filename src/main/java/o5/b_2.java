package o5;

/** Work run while the event store is locked (datatransport's SynchronizationGuard.CriticalSection). */
public interface b_2 {
    /**
     * Runs the work while the store is locked and returns its result.
     */
    Object e();
}
