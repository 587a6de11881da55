package app.callback;

import outcome.Outcome;

/** A pending task of a {@link Session}; its outcome completes when the task finishes. */
public class Task {
    /**
     * One per task, made with it and never replaced.
     */
    public final Outcome outcome = new Outcome();
}
