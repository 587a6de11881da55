package sessions;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionEvents {
    public static final Encoder SESSION_EVENT_ENCODER = new Encoder();

    private SessionEvents() {
    }

    /** Writes a session event as JSON. */
    public static final class Encoder {
        public String encode(SessionEvent event) {
            try {
                // These key names are what the backend receives, so renaming them changes the
                // payload.
                return new JSONObject().put("session_id", event.sessionId)
                        .put("event_timestamp_us", event.timestampMicros).toString();
            } catch (JSONException e) {
                // The keys are fixed and the values are a string and a long, so this is not
                // expected.
                throw new IllegalStateException(e);
            }
        }
    }
}
