package binding;

/**
 * A view's binding to its screen's lifecycle, driven by LifecycleCallback (kinds other than 0).
 * Flag 1: paused. runnable runs once on the first resume after a pause; pending runs on pause.
 */
public final class ObserverBinding {
    public int flags;
    public boolean attached;
    public boolean executed;
    public Runnable runnable;
    public Runnable pending;
    public Object viewRef;
    public Object attachListener;
    public Object lifecycleObserver;

    public void addFlags(int flags) {
        // Bits are ORed in. This never clears one, so adding flag 1 twice changes nothing.
        this.flags |= flags;
    }

    public static void runPending(ObserverBinding binding) {
        // Nothing happens when no pending step is set.
        if (binding.pending != null) {
            binding.pending.run();
        }
    }
}
