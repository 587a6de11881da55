package prediction;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the events predicted from clicks, with the button text and the features they came from. */
public final class EventLogger {
    /**
     * Grows without bound, since nothing here removes entries.
     */
    public static final List<Bundle> LOGGED = new ArrayList<>();

    private EventLogger() {
    }

    /**
     * synchronized guards only additions. Reads of LOGGED must also lock on EventLogger.class.
     */
    public static synchronized void log(String event, String buttonText, float[] dense) {
        Bundle bundle = new Bundle();
        bundle.putString("event", event);
        bundle.putString("button_text", buttonText);
        bundle.putFloatArray("dense", dense);
        LOGGED.add(bundle);
    }
}
