package app.messaging;

import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A second reply that again carries "google.messenger" gives null; any other reply is the result. */
public final class MessageContinuation implements SuccessContinuation<Bundle, Bundle> {
    public static final MessageContinuation INSTANCE = new MessageContinuation();

    @Override
    public Task<Bundle> then(Bundle reply) {
        // A null reply passes through as null, and a reply holding "google.messenger" also becomes
        // null.
        return Tasks.forResult(reply != null && reply.containsKey("google.messenger") ? null : reply);
    }
}
