package com.belsatro.sdk.util.view.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.settings.BelsatroSettings;

public final class WebUtils {

    private final static String JAVASCRIPT_INJECTION_PROTOCOL = "javascript: ";

    private WebUtils() {
        // Prevent instantiation.
    }

    /**
     * Adds the specified javascript as string to the current loading or showing page.
     *
     * @param webView the web view.
     * @param javascript the javascript to add.
     * @param varArgs the var args to format the javascript.
     */
    public static void evaluateJavascript(final WebView webView, final String javascript, Object... varArgs) {
        // A null or empty varArgs skips String.format, so a script holding a literal '%' is sent
        // unchanged; with arguments, every '%' in the script must be a valid format specifier.
        if (varArgs == null || varArgs.length <= 0) {
            // Runs the script through a "javascript: " URL on the page that is showing or loading
            // now, and returns nothing to the caller.
            webView.loadUrl(JAVASCRIPT_INJECTION_PROTOCOL + javascript);
        } else {
            webView.loadUrl(JAVASCRIPT_INJECTION_PROTOCOL + String.format(javascript, varArgs));
        }

    }

    /**
     * Adds the specified javascript to the current loading or showing page.
     * Pause the currently or next loading video in that page.
     *
     * @param webView the web view.
     */
    @SuppressWarnings("ConstantConditions")
    public static void jsPauseVideo(final WebView webView) {
        // Each statement is sent as a separate load; if the page has no video element, item(0) is
        // null and that statement fails in the page without reaching Java.
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).autoplay = false;");
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).pause();");
    }

    /**
     * Adds the specified javascript to the current loading or showing page.
     * Play the currently or next loading video in that page.
     *
     * @param webView the web view.
     */
    @SuppressWarnings("ConstantConditions")
    public static void jsPlayVideo(final WebView webView) {
        // Order matters: autoplay is set first so a video that is still loading starts by itself,
        // then click and play start one that is already loaded.
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).autoplay = true;");
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).click();");
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).play();");
    }

    /**
     * Adds the specified javascript to the current loading or showing page.
     * Read the orientation from the web page as angle and call the callback in the java bridge class.
     *
     * @param webView the web view.
     */
    public static void jsPollOrientationAngle(final WebView webView) {
        // The script calls the object the page sees under this name; if the interface is added
        // under another name, the callback never arrives.
        String callback = "BelsatroWebEmbedView.notifyJsOrientation";
        evaluateJavascript(webView, callback + "(window.screen.orientation.angle);");
    }

    /**
     * Adds the specified javascript to the current loading or showing page.
     * Sets the video to full screen.
     *
     * @param webView the web view.
     */
    public static void jsSetVideoToFullScreen(final WebView webView) {
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).requestFullscreen();");
    }

    /**
     * Logs to Belsatro analytics that a specific url will be opened in the web browser.
     *
     * @param uri the url.
     */
    public static void logOpenInBrowser(@Nullable final Uri uri) {
        // A null uri logs nothing; the String overload would log a null url.
        if (uri == null) return;
        logOpenInBrowser(uri.toString());
    }

    /**
     * Opens a specified url in the web browser.
     *
     * @param url the url.
     */
    public static void openInBrowser(@Nullable final String url) {
        // Null and empty strings are dropped here, before Uri.parse.
        if (TextUtils.isEmpty(url)) return;
        openInBrowser(Uri.parse(url));
    }

    /**
     * Logs to Belsatro analytics that a specific url will be opened in the web browser.
     *
     * @param url the url.
     */
    public static void logOpenInBrowser(@Nullable final String url) {
        BelsatroAnalytic.event("browser")
                .setAction("open")
                .addData("url", url)
                .log();
    }

    /**
     * Opens a specified uri in the web browser.
     *
     * @param uri the uri.
     */
    public static void openInBrowser(@Nullable final Uri uri) {
        // Uses the application context held in settings, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK; without it, starting from a non-activity context throws.
        Context context = BelsatroSettings.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The check runs first so that a device with no app for the uri falls back to in-app web
        // content instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Open in browser activity.
            ContextCompat.startActivity(context, intent, null);
            // Only the path that really opens a browser is logged.
            logOpenInBrowser(uri);
        } else {
            // No browser available, open as web content instead.
            if (uri == null) return;
            OnBelsatroContentClick event = new OnBelsatroContentClick()
                    .setTarget("web")
                    .setWebUrl(uri.toString());
            // A null uri returns above, before toString.
            event.openContent();
        }
    }

}
