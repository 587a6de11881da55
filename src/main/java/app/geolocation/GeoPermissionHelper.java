/*
 * Answers WebView geolocation prompts by first checking whether the device's GPS provider is on
 * and then whether the app holds fine-location permission. The constructor registers a permission
 * launcher and two activity-result launchers with the given fragment or activity, each paired with
 * a PermissionResultHandler numbered 0, 1 or 2. When GPS is off, a GPS prompt task is started
 * unless retryAfterMillis still lies ahead. When permission is missing, the runtime permission
 * request is launched. The callback is invoked directly only when the answer is already known.
 */
package app.geolocation;

import logging.BasePresenter;
import app.core.StateHolder;

import androidx.fragment.app.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Helper class for requesting geolocation permissions
 */
public final class GeoPermissionHelper extends BasePresenter {

    public final Context context;
    public final ActivityResultLauncher settingsLauncher;
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher locationLauncher;
    /**
     * Holds the task built for the latest request that started a prompt or a permission request;
     * it stays null until one is started.
     */
    public Runnable pendingRequest = null;

    public ValueCallback permissionCallback;
    /* Time after which the GPS prompt may be shown again. */
    public long retryAfterMillis = 0;
    public GpsRequestTask pendingGpsRequest;

    /**
     * Context comes from getActivity() of a fragment or from the Activity itself; any other caller
     * leaves it null, and requestGpsPermission would then fail on getSystemService.
     */
    public GeoPermissionHelper(ActivityResultCaller fragment) {
        tag = "C-WebPermissionHelper";

        // getActivity() is read once here, so a fragment that is not yet attached leaves the
        // context null for good.
        if (fragment instanceof Fragment) {
            this.context = ((Fragment) fragment).getActivity();
        } else if (fragment instanceof Activity) {
            this.context = (Activity) fragment;
        } else {
            this.context = null;
        }

        // All three launchers are registered in the constructor because AndroidX requires
        // registerForActivityResult before the caller is started.
        this.permissionLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new PermissionResultHandler(this, 0));

        this.settingsLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new PermissionResultHandler(this, 1));

        this.locationLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new PermissionResultHandler(this, 2));
    }

    public void requestGpsPermission(String origin, GeolocationPermissions.Callback callback) {
        log("gpsPermissionRequest: %s", origin);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager is treated the same as GPS being disabled.
        final boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            // With the initial value 0 the prompt is allowed on the first call; later calls are
            // denied until the current time passes the stored value.
            if (retryAfterMillis < System.currentTimeMillis()) {
                pendingRequest = new GpsRequestTask(callback, this, origin);
                pendingGpsRequest = new GpsRequestTask(this, callback, origin, 1);
                // Two tasks are kept in fields, and a third, built with code 2, is handed to
                // StateHolder to run now.
                StateHolder.execute(new GpsRequestTask(this, callback, origin, 2));
            } else {
                // GPS prompt is on hold until retryAfterMillis, deny for now
                callback.invoke(origin, false, false);
            }
        } else {
            // The app permission is checked only once GPS is on; a grant allows the origin without
            // asking WebView to retain the choice.
            boolean appPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!appPermissionGranted){
                pendingRequest = new CallbackPost(0, callback, origin);
                // The callback is not invoked here; it is kept in the CallbackPost stored just
                // above.
                permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                // Permission granted by the app and device
                callback.invoke(origin, true, false);
            }
        }
    }
}
