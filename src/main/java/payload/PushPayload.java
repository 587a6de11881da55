package payload;

/** A push message. */
public class PushPayload {
    private final String body;

    /**
     * body is kept as given and may be null.
     */
    public PushPayload(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }
}
