/*
 * Runs when a work item's timer elapses and, if WorkTimer still has the timer registered, stops
 * the matching worker. It shares WorkTimer's two maps and lock, so when stopTimer has already
 * removed the entry, this run takes the else branch and stops nothing.
 */
package app.work;

import java.util.Objects;

import model.WorkGenerationalId;
import runner.StopRunnable;
import runner.WorkerWrapper;
import worker.Logger;

public final class TimeoutRunnable implements Runnable {
    public final WorkTimer timer;
    public final WorkGenerationalId workSpecId;

    public TimeoutRunnable(WorkTimer timer, WorkGenerationalId workSpecId) {
        this.timer = timer;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        // Holding the timer's lock makes the check and both removals atomic with respect to
        // WorkTimer.stopTimer.
        synchronized (this.timer.lock) {
            // The removal doubles as the check: null means the timer was already stopped or has
            // fired, so no worker is stopped twice.
            if (((TimeoutRunnable) this.timer.timeouts.remove(this.workSpecId)) != null) {
                TimeoutListener timeoutListener = (TimeoutListener) this.timer.timeoutListeners.remove(this.workSpecId);
                if (timeoutListener != null) {
                    WorkGenerationalId workGenerationalId = this.workSpecId;
                    Logger logger = Logger.get();
                    Objects.toString(workGenerationalId);
                    logger.getClass();
                    // Listeners registered in the map must be WorkerWrapper instances, or this
                    // cast throws.
                    WorkerWrapper workerWrapper = (WorkerWrapper) timeoutListener;
                    // The stop is handed to the wrapper's own executor rather than done directly
                    // in this method.
                    workerWrapper.executor.execute(new StopRunnable(workerWrapper, 4));
                }
            } else {
                WorkGenerationalId workGenerationalId2 = this.workSpecId;
                Logger logger2 = Logger.get();
                Objects.toString(workGenerationalId2);
                logger2.getClass();
            }
        }
    }
}
