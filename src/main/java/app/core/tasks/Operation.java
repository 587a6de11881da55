package app.core.tasks;

/** A fragment state change run by the container's effects. */
public class Operation {
    public int finalState;

    @Override
    public String toString() {
        // The identity hash in hex tells operations apart in logs, even when their states are
        // equal.
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {finalState = " + finalState + "}";
    }
}
