package E;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The callbacks a fragment pager adapter tells about max-lifecycle changes, and the run of their follow-up steps. */
public final class TransitionImpl {
    /**
     * Copy-on-write, so walking it survives callbacks added or removed meanwhile.
     */
    public final List transitions = new CopyOnWriteArrayList();

    /** Runs the follow-up steps one list gathered, in order. */
    public static void applyTransition(List steps) {
        // Every step must be a Runnable, or the cast throws.
        for (Object step : steps) {
            ((Runnable) step).run();
        }
    }
}
