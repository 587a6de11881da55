package app.messaging;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

/** Sends a message bundle and gives the reply bundle. */
public interface SessionHandler {
    /**
     * The reply arrives later through the returned task.
     */
    Task<Bundle> send(Bundle message);
}
