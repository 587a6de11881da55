/*
 * Holds the current analytics handler, a list of receivers that subscribed before a real handler
 * existed, and the current scheduler. It starts with a no-op handler and a wall-clock scheduler,
 * then registers an EventForwarder that later replaces both.
 */
package app.events;

import app.analytics.Analytics;
import app.analytics.NoopAnalytics;
import app.clock.WallClockModule;
import app.providers.Registry;
import app.registry.HandlerRegistry;
import app.scheduling.EventScheduler;

import java.util.ArrayList;

public final class DeferredEventHub {
    public volatile Analytics handler;
    public final ArrayList pendingEvents;
    public volatile EventScheduler deferredListener;

    public DeferredEventHub(Registry registry) {
        NoopAnalytics noopAnalytics = new NoopAnalytics();
        WallClockModule wallClockModule = new WallClockModule(19);
        this.handler = noopAnalytics;
        this.pendingEvents = new ArrayList();
        this.deferredListener = wallClockModule;
        EventForwarder eventForwarder = new EventForwarder(this);
        ((HandlerRegistry) registry).register(eventForwarder);
    }
}
