package measurement;

import java.util.Map;

/** A callback that forwards the outcome of one upload. */
public interface Dispatchable {
    /**
     * Takes the same outcome parameters as EventSink.log, for forwarding one upload.
     */
    void logEvent(String url, int responseCode, Throwable error, byte[] body, Map headers);
}
