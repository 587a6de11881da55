package app.analytics;

import android.content.Context;

import app.report.ErrorTracker;

import collections.CollectionUtils;

import config.SdkConfig;

import java.util.Set;

import util.PlatformUtils;

/**
 * App-level gate on whether custom event analytics may run.
 */
public final class AnalyticsGate {

    public static final AnalyticsGate INSTANCE = new AnalyticsGate();

    /** Custom event names handled by this gate. */
    public static final Set<String> EVENT_NAMES = CollectionUtils.setOf(new String[]{
            "fb_mobile_purchase",
            "StartTrial",
            "Subscribe"
    });

    private AnalyticsGate() {}

    /**
     * Returns true when event usage is not limited, processing is not restricted
     * and the checked service is available. The availability result is cached.
     */
    public static boolean isAnalyticsEnabled() {
        // Checked first, so a class marked in ErrorTracker returns false before any other check
        // runs.
        if (ErrorTracker.isTracked(AnalyticsGate.class)) return false;
        try {
            Context ctx = SdkConfig.getApplicationContext();
            if (SdkConfig.isUsageLimited(ctx)) return false;
            if (PlatformUtils.isRestricted()) return false;
            if (ErrorTracker.isTracked(AttributionChecker.class)) return false;
            try {
                // The lookup runs only while the cache is null, so a cached false is kept too. A
                // lookup that throws leaves it null, and the next call retries.
                if (AttributionChecker.cachedResult == null) {
                    boolean hit = AttributionChecker.INSTANCE.lookup(SdkConfig.getApplicationContext()) != null;
                    AttributionChecker.cachedResult = Boolean.valueOf(hit);
                }
                Boolean cached = AttributionChecker.cachedResult;
                // Read again from the shared field; null counts as false.
                return cached != null && cached.booleanValue();
            } catch (Throwable err) {
                ErrorTracker.report(AttributionChecker.class, err);
                return false;
            }
        } catch (Throwable err) {
            ErrorTracker.report(AnalyticsGate.class, err);
            return false;
        }
    }
}
