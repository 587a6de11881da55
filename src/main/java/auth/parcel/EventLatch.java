/*
 * Makes analytics logging blocking: logEvent installs a one-count latch, logs the bundle and
 * waits, while onEvent counts the latch down on "_ae". The lock, analytics and timeUnit fields are
 * untyped and are cast inside logEvent, so they must be set before it is called.
 */
package auth.parcel;

import android.os.Bundle;

import analytics.AnalyticsEventLogger;
import analytics.AnalyticsEventReceiver;
import connector.AnalyticsConnector;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class EventLatch implements AnalyticsEventReceiver, AnalyticsEventLogger {
    public Object latch;
    public Object lock;
    public Object analytics;
    public int timeout;
    public Object timeUnit;

    // Releases a pending logEvent call once the "_ae" event arrives.
    @Override
    public final void onEvent(Bundle bundle, String string) {
        CountDownLatch latch = (CountDownLatch)this.latch;
        if (latch == null) {
            return;
        }
        if ("_ae".equals(string)) {
            latch.countDown();
        }
    }

    // Logs the event, then waits until "_ae" is received or the timeout elapses.
    @Override
    public final void logEvent(Bundle bundle) {
        Object object = this.lock;
        // Holding the lock for the whole wait lets only one logEvent that shares this lock run at
        // a time, so calls never replace each other's latch.
        synchronized (object) {
            Objects.toString(bundle);
            this.latch = new CountDownLatch(1);
            ((AnalyticsConnector)this.analytics).log(bundle);
            try {
                ((CountDownLatch)this.latch).await(this.timeout, (TimeUnit)this.timeUnit);
            }
            catch (InterruptedException interruptedException) {}
            // The latch is cleared after the wait, whether it ended by event or by timeout, so
            // later events do nothing until the next logEvent.
            this.latch = null;
            return;
        }
    }
}
