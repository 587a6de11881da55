package crash;

/** Passes an uncaught exception to the crash controller. */
public final class CrashEventListener {
    public final Object controller;
    public final int kind;

    public CrashEventListener(Object controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }
}
