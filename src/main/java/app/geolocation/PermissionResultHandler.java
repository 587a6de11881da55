package app.geolocation;

import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

/**
 * Results of GeoPermissionHelper's launchers, picked by index: 0 the permission request, 1 the
 * file chooser started for a web page, 2 the location settings screen.
 */
public final class PermissionResultHandler implements ActivityResultCallback {
    public final GeoPermissionHelper helper;
    public final int index;

    public PermissionResultHandler(GeoPermissionHelper helper, int index) {
        this.helper = helper;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(Object result) {
        // For index 0 the result is a Map from permission to grant; for 1 it is an ActivityResult.
        switch (index) {
            case 0: {
                Runnable pending = helper.pendingRequest;
                // Cleared before running, so a request that stores a new pending request keeps it,
                // and no request runs twice.
                helper.pendingRequest = null;
                // A location answer (CallbackPost) reads the permission itself and answers either
                // way; other waiting work (a page's camera request) runs only when all were granted.
                if (pending != null && (pending instanceof CallbackPost
                        || !((Map<String, Boolean>) result).containsValue(Boolean.FALSE))) {
                    pending.run();
                }
                return;
            }
            case 1: {
                ActivityResult chosen = (ActivityResult) result;
                // A result with no waiting page is dropped. The callback is cleared after one
                // answer.
                if (helper.permissionCallback != null) {
                    helper.permissionCallback.onReceiveValue(
                            WebChromeClient.FileChooserParams.parseResult(chosen.getResultCode(), chosen.getData()));
                    helper.permissionCallback = null;
                }
                return;
            }
            default: {
                // The settings screen's result code is ignored; the waiting request runs whatever
                // the user did there.
                Runnable pending = helper.pendingRequest;
                helper.pendingRequest = null;
                if (pending != null) {
                    pending.run();
                }
            }
        }
    }
}
