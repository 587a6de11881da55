package messaging;

import android.content.Intent;

/** Completes the handling of a delivered message intent. */
public final class IntentHandler {
    private IntentHandler() {
    }

    public static void handle(Intent intent) {
        if (intent != null) {
            // Null intents are ignored. Only the message id extra is removed.
            intent.removeExtra("google.message_id");
        }
    }
}
