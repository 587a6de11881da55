package app.lock;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/** Checks Google Play services through GoogleApiAvailabilityLight. */
public final class ApiAvailability implements AvailabilityResolver {
    /**
     * Holds no state, so one shared instance serves all callers.
     */
    public static final ApiAvailability instance = new ApiAvailability();

    @Override
    public int resolveVersion(Context context, int minApkVersion) {
        // Returns 0 when services of at least minApkVersion are present, and an error code
        // otherwise.
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, minApkVersion);
    }
}
