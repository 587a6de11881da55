package app.work;

import android.os.Bundle;

import app.events.Delegate;
import app.measurement.AnalyticsHost;

/** Logs an analytics event on the host's executor; kind 6 is the delegate's deferred logEvent. */
public final class EventTask implements Runnable {
    private final Delegate delegate;
    private final String appId;
    private final String name;
    private final Bundle params;
    private final int kind;

    public EventTask(Delegate delegate, String appId, String name, Bundle params, int kind) {
        this.delegate = delegate;
        this.appId = appId;
        this.name = name;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds do nothing. For kind 6, delegate.target must be an AnalyticsHost or the cast
        // throws ClassCastException.
        if (kind == 6) {
            ((AnalyticsHost) delegate.target).logEventNow(appId, name, params);
        }
    }
}
