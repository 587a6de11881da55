package analytics;

import android.os.Bundle;

/** Analytics connection that logs events with their origin. */
public interface AnalyticsLogger extends AnalyticsBase {
    /**
     * Logs one named event from the given origin, with its params.
     */
    void logEvent(String origin, String name, Bundle params);
}
