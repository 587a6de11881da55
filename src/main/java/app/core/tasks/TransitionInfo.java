package app.core.tasks;

import app.ui3.TransitionBase;

/** A transition effect of a fragment operation. */
public final class TransitionInfo extends TransitionBase {
    public TransitionInfo(Operation operation) {
        // operation is a field inherited from TransitionBase and is set once here.
        this.operation = operation;
    }
}
