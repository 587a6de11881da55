package receiving;

import android.os.Bundle;

/** Receives analytics events: the parameters and the event name. */
public interface EventReceiver {
    /**
     * Parameters come first, then the event name.
     */
    void logEvent(Bundle bundle, String eventName);
}
