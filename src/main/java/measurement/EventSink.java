package measurement;

import java.util.Map;

/** Receives the outcome of one upload: url, response code, error, body and headers. */
public interface EventSink {
    /**
     * The url, code, error, body and headers all describe the same single upload.
     */
    void log(String url, int responseCode, Throwable error, byte[] body, Map headers);
}
