/*
 * Links finished work executions to a DispatchRunnable. It holds the task executor, scheduler
 * list, configuration and work database passed in at construction.
 */
package scheduling;

import androidx.work.impl.WorkDatabase;

import app.callback.DispatchRunnable;
import executor.TaskExecutor;
import model.WorkId;
import work.Configuration;

import java.util.List;
import java.util.concurrent.Executor;

// On every finished execution, posts a dispatch task with the schedulers to the executor.
public final class ExecutionHandler implements ExecutionListener {

    public final Executor executor;

    public ExecutionHandler(TaskExecutor taskExecutor, List schedulers,
                            Configuration configuration, WorkDatabase workDatabase) {
        this.executor = taskExecutor;
        this.schedulers = schedulers;
        this.configuration = configuration;
        this.workDatabase = workDatabase;
    }

    public final List<Scheduler> schedulers;
    public final Configuration configuration;
    public final WorkDatabase workDatabase;

    @Override
    public final void onExecuted(WorkId workId, boolean needsReschedule) {
        // needsReschedule is not read, so every completion dispatches the same way, with tag 6.
        // The dispatch runs on the executor rather than on the calling thread.
        executor.execute(
                new DispatchRunnable(
                        schedulers, workId, configuration, workDatabase, 6
                )
        );
    }
}
