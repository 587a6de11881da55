package app.work;

import androidx.work.impl.WorkDatabase;

import foreground.ForegroundProcessor;
import model.WorkSpecDao;
import tasks.TaskExecutor;
import worker.Logger;

/**
 * Holds what foreground updates need; the DAO is taken from the database once, at construction.
 */
public final class WMFgUpdater implements worker.ForegroundUpdater {
    static {
        Logger.tag("WMFgUpdater");
    }

    public final ForegroundProcessor foregroundProcessor;
    public final TaskExecutor taskExecutor;
    public final WorkSpecDao workSpecDao;

    public WMFgUpdater(WorkDatabase database, ForegroundProcessor foregroundProcessor, TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = database.u();
    }
}
