package events;

import com.google.android.exoplayer2.util.FlagSet;

/** One listener of a ListenerGroup with the event flags gathered for it since its last finish. */
public final class ListenerEntry {
    public final Object listener;
    /**
     * Each entry gets its own builder, so flags are never shared between listeners.
     */
    public FlagSet.Builder flagsBuilder = new FlagSet.Builder();
    public boolean released;
    public boolean pendingFinish;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
