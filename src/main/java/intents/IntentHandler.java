package intents;

import android.content.Intent;

/** Handles an intent. */
public interface IntentHandler {
    /**
     * Interface fields are implicitly static and final: a constant zero.
     */
    int flags = 0;

    void handle(Intent intent);
}
