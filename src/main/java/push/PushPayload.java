package push;

import androidx.work.Data;

/** A push notification's work input: its data, with the title and text NotificationScheduler put in. */
public final class PushPayload {
    public final Data data;

    public PushPayload(Data data) {
        this.data = data;
    }

    public String getTitle() {
        // Data.getString returns null when the key is absent, so both getters may return null.
        return data.getString("notification_title");
    }

    public String getMessage() {
        return data.getString("notification_text");
    }
}
