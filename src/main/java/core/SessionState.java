package core;

/** State of a camera session bound to a surface. */
public final class SessionState {
    /**
     * Starts as false and stays false until something sets it.
     */
    public boolean open;
}
