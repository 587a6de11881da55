package session;

import scheduling.ResolverTask;
import transport.EventData;
import transport.TransportSpec;

/** Runnable holding three arguments; kind 21 stores a decorated event for its transport. */
public final class ActionRunnable implements Runnable {
    private final Object first;
    private final Object second;
    private final Object third;
    private final int kind;

    public ActionRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds do nothing. Kind 21 expects a ResolverTask, a TransportSpec and an
        // EventData, in that order.
        if (kind == 21) {
            ((ResolverTask) first).store((TransportSpec) second, (EventData) third);
        }
    }
}
