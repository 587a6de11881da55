package app.lock;

import android.content.Context;

/** Says whether Google Play services of at least a version is available (0 = yes). */
public interface AvailabilityResolver {
    /**
     * minApkVersion is the lowest acceptable services version code.
     */
    int resolveVersion(Context context, int minApkVersion);
}
