package app.tasks;

import java.util.concurrent.Callable;

/**
 * Body of the marker FutureTasks that ContestDataPresenter registers while a load runs (one class
 * for several lambdas, picked by kind). Running the task only marks it done.
 */
public final class TaskCallable implements Callable<Boolean> {
    public final int kind;

    public TaskCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean call() {
        switch (kind) {
            case 1: // contest data
            case 3: // participant list
            case 4: // single participant
                // Kinds 1, 3 and 4 complete with TRUE; any other kind completes with null.
                return Boolean.TRUE;
            default:
                return null;
        }
    }
}
