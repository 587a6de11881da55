/*
 * Records failures globally while enabled, which is false until set. Each failing object is added
 * to a weak set that isTracked checks. When platform auto-logging is on, the throwable is
 * inspected and saved as a CrashShield report.
 */
package app.report;

import analysis.ExceptionInspector;

import kotlin.jvm.internal.Intrinsics;

import instrument.ReportBuilder;

import instrumenttype.ReportType;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import platform.Platform;
import platform.PlatformSettings;

public abstract class ErrorTracker
{
    public static boolean enabled;
    public static final Set trackedObjects;

    static {
        // Backing the set with a WeakHashMap lets tracked objects be garbage collected, which
        // drops them from the set.
        trackedObjects = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    }

    public static final void report(final Object o, final Throwable t) {
        Intrinsics.checkNotNullParameter(o, "o");
        if (!ErrorTracker.enabled) {
            return;
        }
        // The object is marked as tracked even when auto-logging is off and no report is saved.
        ErrorTracker.trackedObjects.add(o);
        final Platform platform = Platform.INSTANCE;
        if (PlatformSettings.isAutoLogEnabled()) {
            ExceptionInspector.inspect(t);
            ReportBuilder.build(t, ReportType.CrashShield).save();
        }
    }

    public static final boolean isTracked(final Object o) {
        Intrinsics.checkNotNullParameter(o, "o");
        return ErrorTracker.trackedObjects.contains(o);
    }
}
