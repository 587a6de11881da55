package futures;

/** Completes the future an {@link Operation} was attached to. */
public interface OperationContext {
    /**
     * The boolean reports whether the value was accepted.
     */
    boolean set(Object value);

    boolean setException(Throwable t);
}
