package subscribers;

import sync.Gate;

/** One subscriber's slot: the gate opens when it registers. */
public final class Dependency {
    /**
     * Typed Object though it always holds a Gate, so a cast is needed to release it.
     */
    public final Object gate = new Gate();
    public Object subscriber;
}
