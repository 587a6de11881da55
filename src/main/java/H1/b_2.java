package H1;

import y1.E_2;

/** Cancels scheduled work (androidx's CancelWorkRunnable); kind 1 cancels all work with the tag. */
public final class b_2 implements Runnable {
    private final E_2 manager;
    private final String tag;
    public final int kind;

    public b_2(E_2 manager, String tag, int kind) {
        this.manager = manager;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every work item carrying this tag is cancelled in one call.
        manager.a.cancelAllWorkByTag(tag);
    }
}
