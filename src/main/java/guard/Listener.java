package guard;

/** A step run under a guard that reports its failures. */
public interface Listener {
    /**
     * Returns the step's result. The guard running it reports failures.
     */
    Object runGuarded();
}
