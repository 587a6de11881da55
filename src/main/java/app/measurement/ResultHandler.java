package app.measurement;

import android.os.Bundle;

/** Receives analytics events: the app id, the event name and its parameters. */
public interface ResultHandler {
    /**
     * The app id and name come separately from params.
     */
    void logEvent(String appId, String name, Bundle params);
}
