/*
 * Connects DeferredEventHub to an analytics provider that arrives late. Until then, subscribe
 * records each receiver in the hub's pending list and still passes it to the current handler, and
 * onInitialize goes to the hub's current scheduler. When a provider exposes a "clx" or "crash"
 * handler, onProviderAvailable replaces the hub's handler with a CompositeHandler and its
 * scheduler with an EventLatch, both under the hub's lock.
 */
package app.events;

import app.analytics.Analytics;
import app.analytics.NoopAnalytics;
import app.bindings.BindingFactory;
import app.components.AnalyticsApi;
import app.components.AnalyticsSource;
import app.config.ListenerConfig;
import app.core.ScreenClosingController;
import app.core2.CompositeHandler;
import app.providers.ProviderListener;
import app.providers.ValueProvider;
import app.receivers.EventReceiver;
import app.scheduling.EventScheduler;

import android.os.Bundle;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import auth.parcel.EventLatch;

public final class EventForwarder implements Analytics, EventScheduler, ProviderListener {
    public final DeferredEventHub hub;

    public EventForwarder(DeferredEventHub deferredEventHub) {
        this.hub = deferredEventHub;
    }

    @Override
    public final void subscribe(EventReceiver eventReceiver) {
        DeferredEventHub deferredEventHub = this.hub;
        // Locks the same hub monitor as the swap in onProviderAvailable, so a receiver cannot be
        // queued after the pending list is drained but before the handler changes.
        synchronized (deferredEventHub) {
            Analytics analytics = deferredEventHub.handler;
            // Receivers are queued only while the hub still holds the no-op handler; after the
            // swap they go straight to the composite handler.
            if (analytics instanceof NoopAnalytics) {
                deferredEventHub.pendingEvents.add(eventReceiver);
            }
            analytics.subscribe(eventReceiver);
        }
    }

    @Override
    public final void onProviderAvailable(ValueProvider provider) {
        final DeferredEventHub deferredEventHub = this.hub;
        final AnalyticsSource analyticsSource = (AnalyticsSource) provider.get();
        final BindingFactory bindingFactory = new BindingFactory(analyticsSource, 21);
        final ListenerConfig config = new ListenerConfig(22, null);
        AnalyticsApi analyticsApi = (AnalyticsApi) analyticsSource;
        // The "clx" handler is tried first and "crash" only as a fallback; when neither exists,
        // the hub keeps its no-op handler and pending list as they are.
        ScreenClosingController screenClosingController = analyticsApi.findHandler("clx", config);
        if (screenClosingController == null) {
            screenClosingController = analyticsApi.findHandler("crash", config);
        }
        if (screenClosingController != null) {
            final CompositeHandler compositeHandler = new CompositeHandler(24);
            final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // The latch gets its own lock object, the binding factory as its analytics, and a 500
            // millisecond timeout.
            final EventLatch eventLatch = new EventLatch();
            eventLatch.lock = new Object();
            eventLatch.analytics = bindingFactory;
            eventLatch.timeoutMillis = 500;
            eventLatch.timeUnit = timeUnit;
            synchronized (deferredEventHub) {
                Iterator it = deferredEventHub.pendingEvents.iterator();
                // Each pending receiver overwrites compositeHandler.target, so the loop leaves it
                // holding the last one; with an empty list it stays unset.
                while (it.hasNext()) {
                    compositeHandler.target = (EventReceiver) it.next();
                }
                config.handler = compositeHandler;
                config.latch = eventLatch;
                deferredEventHub.handler = compositeHandler;
                deferredEventHub.deferredListener = eventLatch;
            }
        }
    }

    @Override
    public final void onInitialize(Bundle bundle) {
        // Goes to whichever scheduler the hub holds now: the WallClockModule before a provider
        // arrives, the EventLatch after.
        this.hub.deferredListener.onInitialize(bundle);
    }
}
