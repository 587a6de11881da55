/*
 * Plain mutable record with two jitter trackers, a deadline, an active flag and a retry count.
 */
package frame.timing;

public final class QueueState
{
    public JitterTracker first;
    public JitterTracker last;
    public long deadlineMillis;
    public boolean active;
    public int retries;
}
