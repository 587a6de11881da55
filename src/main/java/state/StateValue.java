package state;

/** The states of a task. */
public enum StateValue {
    /**
     * Declared in this order; the ordinals are 0, 1 and 2.
     */
    INITIAL, RUNNING, DONE
}
