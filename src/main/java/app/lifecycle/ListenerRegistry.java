package app.lifecycle;

/** Marks a listener-registry role; it declares no members of its own. */
public interface ListenerRegistry {
}
