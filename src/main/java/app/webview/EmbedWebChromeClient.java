/*
 * Routes WebView chrome events for one embed view to the BelsatroScreenActivity that hosts it:
 * full-screen video, web permission prompts, geolocation prompts and file choosing. The view is
 * held weakly, and each handler finds the activity through getContext and skips its work when that
 * context is not a BelsatroScreenActivity. onShowCustomView and onHideCustomView work as a pair.
 * Show stores the callback and scroll offsets, plus the container size, window flags and requested
 * orientation in overlay mode; hide restores them and posts a DeferredAction to reapply the
 * scroll. While a custom view is up, customViewHider is registered with the activity so a back
 * press dismisses it.
 */
package app.webview;

import app.core.StateHolder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import app.geolocation.GeoPermissionHelper;

import logging.Logger2;

import belsatro.sdk.core.BelsatroSdk;


import work.WorkCompletion;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public abstract class EmbedWebChromeClient extends WebChromeClient {

    public static final int NONE = 0;

    /**
     * Set on show and cleared right after onCustomViewHidden is called, either by this class or by
     * CustomViewHider.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * A 1x1 bitmap returned as the video poster until it is recycled; after that the WebView's own
     * default is used.
     */
    public Bitmap defaultVideoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Configuration orientation of the embed view, captured each time the custom view is hidden.
     */
    public int orientation = 0;
    /**
     * Weak reference to the view that is pinned in overlay mode or that receives the custom view
     * otherwise. It is not assigned in this class, and a null reference or cleared referent makes
     * those steps skip.
     */
    public WeakReference containerRef;
    /**
     * Chooses the full-screen mode. True adds the custom view as an activity overlay; false adds
     * it inside the container, and it also lets DeferredAction's non-zero kinds leave the screen.
     */
    public boolean useOverlay = true;
    /**
     * Container layout-param size from before the overlay pinned it, written back on hide.
     */
    public int savedHeight;
    public int savedWidth;

    /**
     * Held weakly so the client does not keep the embed view and its activity alive; getContext
     * returns null once the view is collected.
     */
    public final WeakReference   viewRef;
    /**
     * A single instance per client, so the listener removed on hide is the same one that was added
     * on show.
     */
    public final CustomViewHider customViewHider = new CustomViewHider(this);
    /**
     * Full window flags captured on overlay show; on hide, setFlags with mask 1024 writes back
     * only that bit from them.
     */
    public int     savedWindowFlags;
    /**
     * Read from the custom view on show and applied to the embed view by DeferredAction kind 0
     * after hide.
     */
    public int     scrollX;
    public int     scrollY;
    /**
     * Null until an overlay show has run, so hide leaves the requested orientation alone when none
     * was saved.
     */
    public Integer savedOrientation = null;

    public EmbedWebChromeClient(BelsatroWebEmbedView view) {
        viewRef = new WeakReference(view);
    }

    /**
     * Returns null once the embed view is collected, and every instanceof check below treats that
     * as having no activity.
     */
    public final Context getContext() {
        BelsatroWebEmbedView view = (BelsatroWebEmbedView) viewRef.get();
        return view != null ? view.getContext() : null;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return defaultVideoPoster != null && !defaultVideoPoster.isRecycled() ? defaultVideoPoster : super.getDefaultVideoPoster();
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        Logger2.debug("BelsatroWebChromeClient", "onGeolocationPermissionsShowPrompt: %s", origin);

        // Get the context of the activity
        Context context = getContext();

        // Only a BelsatroScreenActivity can prompt; otherwise the callback is never answered.
        if (context instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            activity.logVerbose("handleWebGpsPermission: %s", origin);
            // The origin and callback go to the activity's screen loader; this method never
            // invokes the callback itself.
            activity.screenLoader.requestGpsPermission(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {

        // Get the context
        Context context = getContext();

        // Remove the custom view
        if (!useOverlay) {

            // Remove any custom view and back handler stuff
            if (context instanceof BelsatroScreenActivity) {
                BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
                activity.removeListener(customViewHider);
            }

            // In non-overlay mode the custom view was added inside the container, so it is looked
            // up there by the id set in onShowCustomView and then detached.
            View container = containerRef != null ? (View) containerRef.get() : null;
            if (container instanceof ViewGroup) {
                View custom = container.findViewById(2131362210);
                if (custom != null) {
                    ((ViewGroup) container).removeView(custom);
                }
            }

            // Clearing the field after notifying the WebView also makes a later back press fall
            // through CustomViewHider with false.
            WebChromeClient.CustomViewCallback cb = customViewCallback;
            if (cb != null) {
                cb.onCustomViewHidden();
                customViewCallback = null;
            }
        } else {

            // Remove any custom view and back handler stuff
            if (context instanceof BelsatroScreenActivity) {
                BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
                activity.removeListener(customViewHider);

                // Find the overlay and remove it
                View overlay = activity.findViewById(2131362210);
                if (overlay != null) {
                    activity.removeOverlay(overlay);
                }
                // setFlags with mask 1024 changes only that one bit, so other window flags set
                // since show are kept.
                Context context2 = getContext();
                if (context2 instanceof BelsatroScreenActivity) {
                    Activity content = (BelsatroScreenActivity) context2;
                    content.getWindow().setFlags(savedWindowFlags, 1024);   // 1024 is 0x00000400
                    if (savedOrientation != null) {
                        content.setRequestedOrientation(savedOrientation);
                    }
                }
            }

            WebChromeClient.CustomViewCallback cb = customViewCallback;
            if (cb != null) {
                cb.onCustomViewHidden();
                customViewCallback = null;
            }

            // Worked case: a container saved as MATCH_PARENT and pinned at 1080 pixels gets
            // MATCH_PARENT back here.
            View container = containerRef != null ? (View) containerRef.get() : null;
            if (container != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = savedWidth;
                params.height = savedHeight;
                container.setLayoutParams(params);
            }
        }

        // Runs in both modes. If the view is gone, only the DeferredAction is posted, and it skips
        // the scroll because its view is null.
        BelsatroWebEmbedView view = (BelsatroWebEmbedView) viewRef.get();
        if (view != null) {

            // Save the current orientation
            this.orientation = view.getContext().getResources().getConfiguration().orientation;

            // Poll the orientation angle of the page
            if (view.getWebView() != null) {
                BelsatroUtil.web().jsPollOrientationAngle(view.getWebView());
            }
        }

        // Kind 0 reapplies scrollX and scrollY to the embed view, scheduled through StateHolder
        // with zero delay instead of being run inline.
        StateHolder.postDelayed(new DeferredAction(this, view, 0), 0L);
    }


    @Override
    public final void onPermissionRequest(PermissionRequest request) {

        Logger2.log("BelsatroWebChromeClient", "onPermissionRequest: %s", 0, false, Arrays.toString(request.getResources()));

        // Get the context of the activity
        Context context = getContext();
        // Without a BelsatroScreenActivity, the request is neither granted nor denied here.
        if (context instanceof BelsatroScreenActivity) {

            // The page URL is used only for the log line.
            String url = null;

            BelsatroWebEmbedView view = (BelsatroWebEmbedView) viewRef.get();
            if (view != null) {
                android.webkit.WebView web = view.getWebView();
                if (web != null) {
                    url = web.getUrl();
                }
            }

            // Request the permission via the screen loader
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            activity.logVerbose("handleWebPermissionRequest: %s", url != null ? url : (String) null);

            GeoPermissionHelper geoHelper = activity.screenLoader;

            // Video capture needs the camera and microphone permissions
            List resources = Arrays.asList(request.getResources());
            // Video capture is checked first, so a request that also asks for protected media
            // takes this path. The request is stored as the screen loader's pending request before
            // the camera and microphone permissions are launched, and it is not answered here.
            if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                geoHelper.pendingRequest = new WorkCompletion(request, 19);
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                geoHelper.permissionLauncher.launch(permissions);
            } else if (resources.contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)) {

                // Boolean resource that enables protected media
                if (BelsatroSdk.getBooleanRes(2131034131)) {
                    request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                } else {
                    request.deny();
                }
            } else {
                // Any other resource set, such as audio capture alone, is denied outright.
                request.deny();
            }

            geoHelper.log("onPermissionRequest: %s", Arrays.toString(request.getResources()));
        }

    }

    public void onShowCustomView(View fullscreenView, WebChromeClient.CustomViewCallback callback) {

        // Store the callback and the scroll coordinates
        customViewCallback = callback;
        // Offsets are taken before any view changes so that DeferredAction kind 0 can restore them
        // after hide.
        scrollX = fullscreenView.getScrollX();
        scrollY = fullscreenView.getScrollY();

        // Show the custom view
        Context context = getContext();
        if (context instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            // The hider is removed before it is added, so a repeated show does not register it a
            // second time.
            activity.removeListener(customViewHider);
            activity.addListener(customViewHider);

            fullscreenView.setKeepScreenOn(true);
            fullscreenView.setBackgroundColor(android.graphics.Color.BLACK);
            // onHideCustomView uses this id to find the view again, in the container or in the
            // activity.
            fullscreenView.setId(2131362210);
            fullscreenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Check if the embed views are using overlays
            if (useOverlay) {

                // Pin the container view to its current size
                // and restore it when the video ends.
                View container = containerRef != null ? (View) containerRef.get() : null;
                if (container != null) {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    // Worked case: a container whose width is MATCH_PARENT and measures 1080
                    // pixels is saved as MATCH_PARENT and fixed at 1080 until hide.
                    savedWidth = params.width;
                    savedHeight = params.height;
                    params.width = container.getWidth();
                    params.height = container.getHeight();
                    container.setLayoutParams(params);
                }

                // Save the window flags and orientation, then let the sensor
                // rotate the screen and go fullscreen.
                Context context2 = getContext();
                if (context2 instanceof BelsatroScreenActivity) {
                    BelsatroScreenActivity screenActivity = (BelsatroScreenActivity) context2;
                    // The whole flags word is kept, although hide writes back only the 1024 bit.
                    // The orientation is saved before sensor mode replaces it.
                    savedWindowFlags = screenActivity.getWindow().getAttributes().flags;
                    savedOrientation = screenActivity.getRequestedOrientation();
                    screenActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    screenActivity.getWindow().addFlags(1024); // 1024 is 0x00000400
                }

                activity.addOverlay(fullscreenView);
            } else {

                // Use the parent container (in not overlay mode) when the video playback fills in
                // the web view.
                View container = containerRef != null ? (View) containerRef.get() : null;
                if (container instanceof ViewGroup) {
                    View addView = fullscreenView;
                    ((ViewGroup) container).addView(addView);
                    // The container is made visible together with the custom view added inside it.
                    container.setVisibility(View.VISIBLE);
                }
            }

            // Move to front
            fullscreenView.bringToFront();

        } else {

            // We cannot embed the video, just pass back to the webview
            callback.onCustomViewHidden();
            customViewCallback = null;
        }
    }


    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {

        Logger2.log("BelsatroWebChromeClient", "onShowFileChooser", 0, false);

        // Get the context of the activity
        Context context = getContext();
        if (context instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            activity.logVerbose("handleWebFileChooser: %s", webView.getUrl());
            GeoPermissionHelper geoHelper = activity.screenLoader;
            // The chooser callback is stored on the screen loader before the intent is launched;
            // this method never invokes it.
            geoHelper.permissionCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            geoHelper.settingsLauncher.launch(intent);
            // True tells the WebView that this client took over the callback. With no activity,
            // false leaves the callback to the WebView's default handling.
            return true;
        } else {
            return false;
        }
    }
}
