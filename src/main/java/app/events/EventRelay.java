package app.events;

import inject.DeferredValue;

/** Hands crash events on to the analytics connector once it is provided. */
public final class EventRelay {
    public final DeferredValue analytics;

    public EventRelay(DeferredValue analytics) {
        // Events wait on the deferred value until the connector is provided.
        this.analytics = analytics;
    }
}
