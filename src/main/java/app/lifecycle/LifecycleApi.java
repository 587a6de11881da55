package app.lifecycle;

/** Marks a lifecycle-bound role; it declares no members of its own. */
public interface LifecycleApi {
}
