package app.geolocation;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.GeolocationPermissions;

import com.belsatro.sdk.R;

/**
 * GPS steps of GeoPermissionHelper.requestGpsPermission, picked by kind: 0 asks again once the
 * location settings screen has closed, 1 denies the page's request, 2 (on the main thread) asks
 * the user to turn location on, opening the location settings or denying.
 */
public final class GpsRequestTask implements Runnable {
    /** After the prompt was shown, a page asking again within this time is denied without one. */
    public static final long PROMPT_PAUSE_MILLIS = 5 * 60 * 1000L;

    public final GeoPermissionHelper helper;
    public final GeolocationPermissions.Callback callback;
    public final String origin;
    public final int kind;

    public GpsRequestTask(GeolocationPermissions.Callback callback, GeoPermissionHelper helper, String origin) {
        // Kind 0. This constructor takes the callback first, the reverse of the four-argument one.
        this(helper, callback, origin, 0);
    }

    public GpsRequestTask(GeoPermissionHelper helper, GeolocationPermissions.Callback callback, String origin, int kind) {
        this.helper = helper;
        this.callback = callback;
        this.origin = origin;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Still off: the prompt pause makes this a denial instead of a second prompt.
                helper.requestGpsPermission(origin, callback);
                return;
            case 1:
                // Denies without remembering the answer, so the page may ask again later.
                callback.invoke(origin, false, false);
                return;
            default:
                // Set before the dialog shows: 5 * 60 * 1000 = 300000 ms, during which a new
                // request is denied without a prompt.
                helper.retryAfterMillis = System.currentTimeMillis() + PROMPT_PAUSE_MILLIS;
                // Choosing settings leaves pendingRequest in place, so the settings result runs
                // it. Cancelling clears it instead.
                new AlertDialog.Builder(helper.context)
                        .setTitle(R.string.belsatro_gps_disabled_title)
                        .setMessage(R.string.belsatro_gps_disabled_message)
                        .setPositiveButton(R.string.belsatro_gps_settings_button, (dialog, which) ->
                                helper.locationLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                        .setOnCancelListener(dialog -> {
                            // Cleared first, so a later launcher result finds nothing to run; then
                            // pendingGpsRequest runs.
                            helper.pendingRequest = null;
                            helper.pendingGpsRequest.run();
                        })
                        .show();
        }
    }
}
