package app.convention;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.UserManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Gravity;

import androidx.annotation.NonNull;

import ui.toast.ImageToast;

/**
 * Calls to platform APIs that need Android M or later.
 */
@TargetApi(Build.VERSION_CODES.M)
public abstract class SystemServiceHelper {

    /**
     * Check if the device statistics update permission is granted.
     *
     * @param _context The context to check the permission.
     * @return The int indicating whether the permission is granted.
     */
    public static int checkUpdateDeviceStatsPermission(final Context _context) {

        // The result is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        // checkSelfPermission exists only from API 23, hence the TargetApi on the class.
        return _context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }


    /**
     * Get the user manager.
     *
     * @param _context The context to get the manager.
     * @return The user manager for the context.
     */
    public static Object getUserManager(final Context _context) {

        // The return value may be null when the service is not available; callers must cast it to
        // UserManager themselves.
        return _context.getSystemService(UserManager.class);
    }


    /**
     * Get the notification manager.
     *
     * @param _context The context to get the manager.
     * @return The notification manager for the context.
     */
    public static Object getNotificationManager(final Context _context) {

        // This is typed as Object like the method above; callers cast it to NotificationManager
        // and must handle a null.
        return _context.getSystemService(NotificationManager.class);
    }


    /**
     * Check if the camera permission is granted.
     *
     * @param _context The context to check the permission.
     * @return The int indicating whether the camera permission is granted.
     * @see {@link android.content.pm.PackageManager#PERMISSION_GRANTED} and {@link android.content.pm.PackageManager#PERMISSION_DENIED}
     */
    public static int checkCameraPermission(final Context _context) {

        return _context.checkSelfPermission(Manifest.permission.CAMERA);
    }


    /**
     * The key size to 256.
     *
     * @param _builder The builder for the key generation parameters.
     * @return The builder for the key generation parameters, with key size 256.
     */
    public static KeyGenParameterSpec.Builder withKeySize256(final @NonNull KeyGenParameterSpec.Builder _builder) {

        // The size is in bits and must be one the chosen algorithm accepts, such as 256 for AES;
        // the builder is changed in place and returned for chaining.
        return _builder.setKeySize(256);
    }

    /**
     * Create a builder for creating key generation parameters.
     *
     * @param _keyStoreAlias The key store alias.
     * @return The builder for creating key generation parameters.
     */
    public static KeyGenParameterSpec.Builder newKeyGenBuilder(final @NonNull String _keyStoreAlias) {

        // Keys created from this builder can both encrypt and decrypt; other purposes such as
        // signing are not granted.
        final int purposes = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;
        return new KeyGenParameterSpec.Builder(_keyStoreAlias, purposes);
    }




    /**
     * Does nothing.
     */
    public static void doNothing() {
        // Do nothing.
    }



    /**
     * Set overlap anchor.
     *
     * @param _toast The popup to update.
     */
    public static void enableOverlapAnchor(ImageToast _toast) {

        // Lets the popup cover its anchor view instead of appearing beside it.
        _toast.setOverlapAnchor(true);
    }


    /**
     * Set the second layer to be center gravity.
     *
     * @param _drawable The layered drawable where this gravity is used.
     */
    public static void centerLayerGravity(LayerDrawable _drawable) {

        // Index 1 is the second layer, so the drawable must hold at least two layers or the call
        // fails.
        _drawable.setLayerGravity(1, Gravity.CENTER);
    }


    /**
     * Set the size of the second layer.
     *
     * @param _drawable The layered drawable where this size is used.
     * @param _width The width of the layer.
     * @param _height The height of the layer.
     */
    public static void setLayerSizeValues(LayerDrawable _drawable, int _width, int _height) {

        // As above, index 1 is the second layer; the width and height are in pixels.
        _drawable.setLayerSize(1, _width, _height);
    }


    /**
     * Set media uri to builder.
     *
     * @param _builder The description builder.
     * @param _uri The uri.
     */
    public static void setMediaUri(MediaDescription.Builder _builder, Uri _uri) {

        _builder.setMediaUri(_uri);
    }


    /**
     * Enable the detection of resource type mismatches.
     *
     * @param _builder The thread policy builder.
     */
    public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder _builder) {

        // This only takes effect once the built policy is set with StrictMode.setThreadPolicy.
        _builder.detectResourceMismatches();
    }

}
