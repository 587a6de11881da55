package com.belsatro.sdk.activity;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.lang.ref.WeakReference;

/**
 * Runs a one-shot action when the given context reaches ON_DESTROY; instances are kept alive only
 * by the lifecycle observer registration, so callers never hold a reference.
 */
public final class ActivityEvent implements LifecycleObserver {
    private WeakReference<Context> weakContext;

    private Runnable action;

    private ActivityEvent(Context context, Runnable action) {
        // We don't want strong reference to this
        weakContext = new WeakReference<>(context);
        this.action = action;
        // Start observing the lifecycle
        if (action != null) BelsatroUtil.lifecycle().startContextLifecycleObserving(context, this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // A null reference means this observer already ran once; later events then only clear the
        // action.
        if (weakContext == null) {
            // Not really possible case but...
            action = null;
        } else {
            BelsatroUtil.lifecycle().stopContextLifecycleObserving(weakContext.get(), this);
            if (action != null) {
                action.run();
                action = null;
            }
            // Note that the above actions are executed only once, but in future there can be same lifecycle events received!
            // So it is important to clear the weak reference to stop processing new events
            weakContext = null;
        }
    }


    /**
     * Helper for listening activity onDestroy event
     * @param context - context to track
     * @param action - what to do when that context reaches onDestroy
     */
    public static void onDestroy(Context context, Runnable action) {
        // The instance is not stored; it lives as long as the lifecycle registration made in the
        // constructor, and a null action registers nothing.
        new ActivityEvent(context, action);
    }
}
