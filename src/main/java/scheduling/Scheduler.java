/*
 * Backend contract; hasLimitedSchedulingSlots decides which work list Schedulers.schedule sends
 * it.
 */
package scheduling;

import androidx.work.impl.model.WorkSpec;

public interface Scheduler {
    void schedule(WorkSpec... workSpecList);

    boolean hasLimitedSchedulingSlots();

    void cancel(String workSpecId);
}
