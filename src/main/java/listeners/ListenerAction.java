package listeners;

/** An action run with one argument. */
public interface ListenerAction {
    /**
     * One method, so a lambda or method reference can implement it.
     */
    void invoke(Object obj);
}
