/*
 * Holds no state or methods; loading the class only calls Logger.tagWithPrefix with its name.
 */
package app.work;

import androidx.work.Logger;

public final class WorkProgressUpdater {
    public WorkProgressUpdater() {
    }

    static {
        Logger.tagWithPrefix("WorkProgressUpdater");
    }
}
