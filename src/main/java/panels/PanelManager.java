package panels;

import java.util.ArrayDeque;

/** Keeps the panels and the launches they made that still wait for a result, oldest first. */
public final class PanelManager {
    public final PanelStore store = new PanelStore();
    /**
     * Oldest first: take from the head to match results in launch order.
     */
    public final ArrayDeque<PendingLaunch> pendingLaunches = new ArrayDeque<>();
}
