package app.crash;

import com.google.android.gms.tasks.Task;

import app.work.WorkInput;

/** Starts a piece of work and hands back its task (TaskCallable kind 7). */
public interface TaskLauncher {
    Task start(WorkInput input);

    /**
     * Static form of start, usable where a plain function reference is needed.
     */
    static Task launch(TaskLauncher launcher, WorkInput input) {
        return launcher.start(input);
    }
}
