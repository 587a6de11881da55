package app.constraint.tracking;

import java.util.ArrayList;
import java.util.List;

import app.constraint.listening.ConstraintListener;

/** Holds the current state of one work constraint and its listeners. */
public class ConstraintTracker {
    public final List<ConstraintListener> listeners = new ArrayList<>();
    /**
     * Null until a first state is set.
     */
    public Object currentState;
}
