package app.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Hosts measurement: its service helper, the executor events run on and the events logged there. */
public class AnalyticsHost {
    public ServiceHelper serviceHelper;
    /**
     * A single thread, so events run one at a time in submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    public final List<Bundle> loggedEvents = new ArrayList<>();

    public Executor getExecutor() {
        return executor;
    }

    /** Records one event, run on the executor; its name and app id go into the stored bundle. */
    public synchronized void logEventNow(String appId, String name, Bundle params) {
        // A copy: later changes to params do not alter the stored event, and null params give an
        // empty event.
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        // These keys overwrite any "_app_id" or "_name" already in params.
        event.putString("_app_id", appId);
        event.putString("_name", name);
        loggedEvents.add(event);
    }
}
