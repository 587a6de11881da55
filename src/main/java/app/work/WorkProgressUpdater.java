package app.work;

import worker.Logger;

/**
 * Has no state; only registers its log tag when the class loads.
 */
public final class WorkProgressUpdater {
    public WorkProgressUpdater() {
    }

    static {
        Logger.tag("WorkProgressUpdater");
    }
}
