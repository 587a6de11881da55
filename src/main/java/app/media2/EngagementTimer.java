/*
 * Holds a start time, a last-update time and two untyped slots whose meaning depends on how the
 * object is used. recordEngagement treats service as an AnalyticsComponent and timer as an
 * AnalyticsTask. indexForTime treats timer as an Allocation. Which constructor was used decides
 * which of these calls can work.
 */
package app.media2;

import alloc.Allocation;

import analytics.AnalyticsComponent;
import analytics.AnalyticsFlags;
import analytics.AnalyticsHost;
import analytics.AnalyticsLogger;
import analytics.AnalyticsPrefs;
import analytics.AnalyticsTask;
import analytics.BundleUtil;

import android.os.Bundle;

import androidx.core.util.Preconditions;

import clock.DefaultClock;

import com.google.android.gms.internal.measurement.zzoj;

public final class EngagementTimer
{
    public long lastUpdateMs;
    public Object service;
    public Object timer;
    public long startTimeMs;

    public EngagementTimer() {
    }

    public EngagementTimer(final String timer, final byte[] service, final long startTimeMs, final long lastUpdateMs) {
        this.timer = timer;
        this.service = service;
        this.startTimeMs = startTimeMs;
        this.lastUpdateMs = lastUpdateMs;
    }

    public EngagementTimer(final int length, final long startTimeMs) {
        Preconditions.checkState(this.timer == null);
        this.startTimeMs = startTimeMs;
        // The end time is the start plus the length. For example, start 100 and length 50 give
        // 150.
        this.lastUpdateMs = length + startTimeMs;
    }

    public final int indexForTime(final long time) {
        final Allocation timer = (Allocation)this.timer;
        // Maps an absolute time to an index in the allocation. For example, start 1000, offset 16
        // and time 1005 give index 21. The difference is cast to int.
        return (int)(time - this.startTimeMs) + timer.offset;
    }

    public final boolean recordEngagement(final long lastUpdateMs, final boolean force, final boolean skipEvent) {
        ((AnalyticsComponent)this.service).checkThread();
        ((AnalyticsComponent)this.service).checkInitialized();
        // The stored last-engagement time is refreshed unless the flag gate is on, engagement
        // tracking is enabled and the host is inactive.
        if (!zzoj.zza() || !((AnalyticsComponent)this.service).config().isEnabled(null, AnalyticsFlags.engagementFlag) || ((AnalyticsHost)((AnalyticsComponent)this.service).host).isActive()) {
            final AnalyticsPrefs prefs = ((AnalyticsComponent)this.service).prefs();
            ((DefaultClock)((AnalyticsComponent)this.service).clock()).getClass();
            final long currentTimeMillis = System.currentTimeMillis();
            prefs.lastEngagementTime.set(currentTimeMillis);
        }
        long n = lastUpdateMs - this.startTimeMs;
        // Short exposures are dropped unless force is set. For example, start 5000 and
        // lastUpdateMs 5600 give 600 ms, so the method logs and returns false without changing any
        // field.
        if (!force && n < 1000L) {
            final AnalyticsLogger logger = ((AnalyticsComponent)this.service).logger();
            final Long value = n;
            logger.verbose.log("Screen exposed for less than 1000 ms. Event not sent. time", (Object)value);
            return false;
        }
        // Without skipEvent, the reported duration becomes the time since the previous update, and
        // that update time moves forward. With skipEvent, n stays the time since start and no
        // event is logged.
        if (!skipEvent) {
            n = lastUpdateMs - this.lastUpdateMs;
            this.lastUpdateMs = lastUpdateMs;
        }
        final AnalyticsLogger logger2 = ((AnalyticsComponent)this.service).logger();
        final Long value2 = n;
        logger2.verbose.log("Recording user engagement, ms", (Object)value2);
        final Bundle bundle = new Bundle();
        bundle.putLong("_et", n);
        // The ad-id flag is inverted to get the argument that decides whether the screen data
        // leaves out the ad id.
        final boolean disableAdId = ((AnalyticsComponent)this.service).config().isAdIdEnabled() ^ true;
        BundleUtil.mergeInto(((AnalyticsComponent)this.service).screens().currentScreen(disableAdId), bundle, true);
        if (!skipEvent) {
            ((AnalyticsComponent)this.service).events().logEvent("auto", "_e", bundle);
        }
        // Resetting the start time makes the next call measure from now. The timer is then
        // restarted for 3600000 ms.
        this.startTimeMs = lastUpdateMs;
        ((AnalyticsTask)this.timer).cancel();
        ((AnalyticsTask)this.timer).schedule(3600000L);
        return true;
    }
}
