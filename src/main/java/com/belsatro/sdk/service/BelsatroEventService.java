/*
 * Process-wide event bus: listeners register Handler.Callback objects, and dispatchEvent wraps an
 * event id and an optional Bundle in a Message. It logs the message through the inherited d(),
 * then gives every registered callback its own copy on the main thread via
 * BelsatroWorkService.runOnUiThread. Callbacks are held as weak keys, so a listener with no other
 * strong reference drops out without removeCallback. Dispatching off the main thread relies on
 * BelsatroWorkService.init having run.
 */
package com.belsatro.sdk.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belsatro.sdk.service.log.BelsatroLogService;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * This service is made to handle loosely-
 * coupled events.
 */
public class BelsatroEventService extends BelsatroLogService {
    private static BelsatroEventService instance = new BelsatroEventService();
    /**
     * Every access locks on the map itself, since WeakHashMap is not thread-safe.
     */
    private final WeakHashMap<Handler.Callback, Integer> callbacks = new WeakHashMap<>();

    /**
     * --------------------------------------------------------------
     *
     *      SETUP
     *
     * -------------------------------------------------------------
     */
    private BelsatroEventService() {
        super();
    }

    public static BelsatroEventService getInstance() {
        return instance;
    }

    /**
     * --------------------------------------------------------------
     *
     *      CALLBACKS
     *
     * -------------------------------------------------------------
     */
    public void addCallback(Handler.Callback callback) {
        synchronized (callbacks) {
            // Keyed by the callback, so adding it twice still delivers each event to it once.
            callbacks.put(callback, callback.hashCode());
        }
    }

    public void removeCallback(Handler.Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * --------------------------------------------------------------
     *
     *      EVENT HANDLING
     *
     * -------------------------------------------------------------
     */
    public void dispatchEvent(int event, Bundle data) {
        Message message = Message.obtain();
        if (data != null) {
            message.setData(data);
        }
        message.what = event;
        dispatchEvent(message);
    }



    public void dispatchEvent(int event) {
        dispatchEvent(event, null);
    }

    public void dispatchEvent(final Message message) {
        d("dispatchEvent[%s] arg1[%d] arg2[%d] obj[%s]", message.what, message.arg1, message.arg2, message.obj == null ? "null" : message.obj);

        // From the main thread, delivery happens before this call returns; from other threads it
        // is queued.
        BelsatroWorkService.runOnUiThread(() -> {
            synchronized (callbacks) {
                // Iterates a snapshot of the keys, so a callback may add or remove listeners here
                // without changing the collection being iterated.
                for (Handler.Callback callback : new ArrayList<>(callbacks.keySet())) {
                    // Each callback gets a fresh copy, so one that edits or recycles its message
                    // cannot affect the others.
                    callback.handleMessage(Message.obtain(message));
                }
            }
        });
    }
}
