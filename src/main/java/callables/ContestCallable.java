package callables;

import java.util.concurrent.Callable;

/** Body of a contest load task; the task is only a marker that the load finished. */
public final class ContestCallable implements Callable {
    public final int kind;

    public ContestCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call() {
        // This always returns TRUE; the value only marks that the load finished.
        return Boolean.TRUE;
    }
}
