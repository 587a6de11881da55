package listeners;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stands for the state of ExoPlayer's ListenerSet (its fields are private there): the registered
 * listener entries, the event sent when an iteration finishes and the handler that posts it.
 */
public final class ListenerGroup {
    /**
     * Copy-on-write, so iterating holders while entries are added or removed never throws
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet holders = new CopyOnWriteArraySet();
    public Object finishedEvent;
    public Object handler;
}
