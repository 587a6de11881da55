/*
 * Process-wide bus that logs each message and hands it to StateHolder.execute wrapped in a
 * RatingSetup task, while postEvent builds a bare message from an event code. Callbacks registered
 * here are held weakly, so a callback the caller no longer references can drop out of the set on
 * its own.
 */
package app.event.dispatch;

import app.core.StateHolder;
import app.core.tasks.RatingSetup;
import app.log.Loggable;

import android.os.Handler;
import android.os.Message;

import java.util.WeakHashMap;

public final class MessageBus extends Loggable {

    public static final MessageBus instance = new MessageBus();
    /**
     * Weak keys, so registration alone does not keep a callback alive; add and remove both lock on
     * this map.
     */
    public final WeakHashMap<Handler.Callback, Integer> callbacks = new WeakHashMap<>();

    public void dispatchMessage(Message message) {
        log("dispatchEvent[%s] arg1[%d] arg2[%d] obj[%s]", message.what, message.arg1, message.arg2, (message.obj != null ? message.obj : "null"));
        StateHolder.execute(new RatingSetup(26, this, message));
    }

    public void postEvent(int what) {
        // Message.obtain reuses a pooled Message when one is free; only what is set, so arg1 and
        // arg2 stay 0 and obj stays null.
        Message message = Message.obtain();
        message.what = what;
        dispatchMessage(message);
    }

    public void addCallback(Handler.Callback callback) {
        synchronized (this.callbacks) {
            this.callbacks.put(callback, callback.hashCode());
        }
    }

    public void removeCallback(Handler.Callback callback) {
        synchronized (this.callbacks) {
            this.callbacks.remove(callback);
        }
    }
}
