package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a measurement feature flag (play-services-measurement, not shipped): whether the
 * consent bundle is built from the app's stored config. The flag is rolled out, so it is on.
 */
public final class zzns {
    public static boolean zza() {
        return true;
    }
}
