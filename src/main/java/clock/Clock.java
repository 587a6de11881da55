package clock;

/** A time source in milliseconds. */
public interface Clock {
    /**
     * In milliseconds; the epoch depends on the implementation.
     */
    long getTime();
}
