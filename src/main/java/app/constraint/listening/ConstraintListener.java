package app.constraint.listening;

/** Told when a work constraint's state changes. */
public interface ConstraintListener {
    /**
     * Receives the new state as a plain Object, whose type depends on the constraint.
     */
    void onConstraintChanged(Object state);
}
