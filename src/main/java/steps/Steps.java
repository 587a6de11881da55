package steps;

import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

import settings.Settings;

/** Schedules work on a list of steps. */
public final class Steps {
    private Steps() {
    }

    public static void enqueue(Settings settings, WorkDatabase database, List<Step> steps) {
        // Schedulers.schedule takes Scheduler objects, so the steps are unwrapped in list order.
        List<Scheduler> schedulers = new ArrayList<>();
        for (Step step : steps) {
            schedulers.add(step.scheduler);
        }
        // An empty list still makes this call, with no schedulers.
        Schedulers.schedule(settings.configuration, database, schedulers);
    }
}
