package app.callback;

/** One capture session of a registry; once released it is not used again. */
public final class SessionHandle {
    public final SessionRegistry registry;
    public boolean released;

    public SessionHandle(SessionRegistry registry) {
        this.registry = registry;
    }

    /**
     * Synchronized on this handle; the flag is set here and never cleared.
     */
    public synchronized void release() {
        released = true;
    }
}
