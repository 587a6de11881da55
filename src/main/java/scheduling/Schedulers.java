/*
 * Within one database transaction, collects eligible work, plus content-triggered work on API 24
 * and later, stamps those specs with the current time, and reads the unlimited work. After the
 * transaction ends, schedulers with limited slots get the first list and all other schedulers get
 * the unlimited list.
 */
package scheduling;

import android.os.Build;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.Configuration;
import app.state.EmptySampleStream;
import androidx.work.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the eligible work specs to the registered {@link Scheduler}s.
 */
public abstract class Schedulers {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        Logger.tagWithPrefix("Schedulers");
    }

    public static void markScheduled(WorkSpecDao workSpecDao, EmptySampleStream sampleStream, ArrayList workSpecs) {
        // An empty list writes nothing.
        if (workSpecs.size() > 0) {
            // Throws NullPointerException if sampleStream is null, before any row is written. The
            // time comes from the system clock, as one value shared by the whole batch.
            sampleStream.getClass();
            long schedulingTimeMs = System.currentTimeMillis();
            Iterator iterator = workSpecs.iterator();
            while (iterator.hasNext()) {
                workSpecDao.setLastScheduledTime(schedulingTimeMs, ((WorkSpec) iterator.next()).id);
            }
        }
    }

    // Marks the eligible work as scheduled and passes it to the schedulers.
    public static void schedule(Configuration configuration, WorkDatabase database, List schedulers) {
        // A null or empty scheduler list returns before the database is touched, so nothing is
        // stamped.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }

        WorkSpecDao workSpecDao = database.workSpecDao();
        final ArrayList<WorkSpec> eligibleWorkSpecs;
        final ArrayList<WorkSpec> allEligibleWorkSpecs;
        // endTransaction in the finally block commits only after setTransactionSuccessful; an
        // exception rolls back any stamps already written.
        database.beginTransaction();
        try {
            ArrayList<WorkSpec> eligibleWorkSpecsForWidgets;
            // Content-triggered work is queried only on API 24 and later; below that the list
            // stays null and is skipped when merging.
            if (Build.VERSION.SDK_INT >= 24) {
                eligibleWorkSpecsForWidgets =
                        workSpecDao.getContentTriggeredWork();
                markScheduled(
                        workSpecDao, configuration.sampleStream, eligibleWorkSpecsForWidgets
                );
            } else {
                eligibleWorkSpecsForWidgets = null;
            }
            eligibleWorkSpecs = workSpecDao.getEligibleWork(
                    configuration.maxSchedulerLimit
            );
            markScheduled(workSpecDao, configuration.sampleStream, eligibleWorkSpecs);

            if (eligibleWorkSpecsForWidgets != null) {
                // Appended after the eligible query, so the list passed on can be longer than what
                // getEligibleWork returned. For example, 20 eligible specs plus 3
                // content-triggered ones gives 23.
                eligibleWorkSpecs.addAll(eligibleWorkSpecsForWidgets);
            }

            // Unlimited work is read in the same transaction but is not passed to markScheduled
            // here.
            allEligibleWorkSpecs = workSpecDao.getUnlimitedWork();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        if (eligibleWorkSpecs.size() > 0) {
            // One array is built, and the same instance goes to every matching scheduler.
            WorkSpec[] eligibleWorkArray = eligibleWorkSpecs.toArray(
                    new WorkSpec[eligibleWorkSpecs.size()]
            );

            // Delegate to the underlying schedulers.
            for (Scheduler scheduler : (List<Scheduler>) schedulers) {
                // Each scheduler receives exactly one of the two arrays, chosen by
                // hasLimitedSchedulingSlots.
                if (scheduler.hasLimitedSchedulingSlots()) {
                    scheduler.schedule(eligibleWorkArray);
                }
            }
        }

        if (allEligibleWorkSpecs.size() > 0) {
            WorkSpec[] allEligibleWorkArray = allEligibleWorkSpecs.toArray(
                    new WorkSpec[allEligibleWorkSpecs.size()]
            );

            // Delegate to the underlying schedulers.
            for (Scheduler scheduler : (List<Scheduler>) schedulers) {
                if (!scheduler.hasLimitedSchedulingSlots()) {
                    scheduler.schedule(allEligibleWorkArray);
                }
            }
        }
    }
}
