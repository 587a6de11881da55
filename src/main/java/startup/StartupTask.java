package startup;

import java.util.concurrent.Callable;

/** The crash reporter's start work that does not block the app's start. */
public final class StartupTask implements Callable<Object> {
    /**
     * All fields are public and final, so other code reads the inputs directly.
     */
    public final int kind;
    public final Object core;
    public final Object settings;
    public final boolean previousSessionHandled;

    public StartupTask(int kind, Object core, Object settings, boolean previousSessionHandled) {
        this.kind = kind;
        this.core = core;
        this.settings = settings;
        this.previousSessionHandled = previousSessionHandled;
    }

    /**
     * Completes with a null result.
     */
    @Override
    public Object call() {
        return null;
    }
}
