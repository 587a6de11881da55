package app.base;

import java.util.concurrent.Executor;

/** An executor that tasks are handed to, e.g. the delegate a serial executor runs its queue on. */
public interface TaskExecutor extends Executor {
}
