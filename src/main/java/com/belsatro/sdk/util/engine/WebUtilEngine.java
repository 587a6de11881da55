/*
 * Drives web content from Android code: it runs JavaScript snippets in a WebView by loading
 * "javascript: " URLs, opens URIs in an external activity, and sends an analytics event after each
 * successful open. openInBrowser runs an optional URI modifier first, then resolves an ACTION_VIEW
 * intent against the package manager; when no activity can handle it, the URI goes to a
 * ContentClickListener as web content instead. The modifier is the only instance state, and every
 * later openInBrowser call on that instance uses it.
 */
package com.belsatro.sdk.util.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

import analytics.AnalyticsEventBuilder;
import analytics.Analytics;

import belsatro.sdk.core.BelsatroSdk;

import app.ui.util.StyleLookup;

import logging.Logger2;

import app.auth.ui.ContentClickListener;

public final class WebUtilEngine {

    private static final String TAG = "C-WebUtilEngine";

    private static final String JAVASCRIPT_INJECTION_PROTOCOL = "javascript: ";

    /**
     * Its map is given a Uri, possibly null, and its result is cast to Uri, so it must return a
     * Uri or null.
     */
    private StyleLookup uriModifier;

    public void evaluateJavascript(@NonNull WebView webView, @NonNull String scriptTemplate, @Nullable Object... args) {
        String url = JAVASCRIPT_INJECTION_PROTOCOL;
        if (args != null && args.length > 0) {
            // With arguments the template goes through String.format, so literal percent signs
            // must be doubled; "f(%d)" with 3 gives "javascript: f(3)". Without arguments the
            // template is used as it is.
            url += String.format(scriptTemplate, args);
        }
        else {
            url += scriptTemplate;
        }
        // Loading a javascript: URL runs the script in the page now loaded; no result comes back
        // to the caller.
        webView.loadUrl(url);
    }

    public void jsPauseVideo(WebView webView) {
        // Each snippet is a separate load and acts only on the first video element; a page with no
        // video makes item(0) null and the script fails inside the page.
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).autoplay = false;");
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).pause();");
    }

    public void jsPlayVideo(WebView webView) {
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).autoplay = true;");
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).click();");
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).play();");
    }

    public void jsPollOrientationAngle(WebView webView) {
        // Expects the page to reach a JavaScript object named BelsatroWebEmbedView; the screen
        // angle is passed back through its notifyJsOrientation.
        evaluateJavascript(webView, "BelsatroWebEmbedView.notifyJsOrientation(window.screen.orientation.angle);");
    }

    public void jsSetVideoToFullScreen(WebView webView) {
        evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).requestFullscreen();");
    }

    public void logOpenInBrowser(String url) {
        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
        builder.category = "browser";
        String[] actions = {"open"};
        // The action is set to the first entry, "open", only when the builder does not already
        // carry one.
        if (builder.action == null) {
            builder.action = actions[0];
        }
        builder.actions.addAll(Arrays.asList(actions));

        if (url != null) {
            // Values longer than 100 characters are logged as an error and cut to their first 100,
            // e.g. a 150-character URL keeps characters 0 to 99.
            if (url.length() > 100) {
                final String key = "url";
                Logger2.e(builder.getTag(),
                        "Analytic key[%s] value[%s] too long: %d / 100",
                        key, url, url.length());

                url = url.substring(0, 100);
            }
            builder.params.putString("url", url);
        }

        Analytics.send(builder);
    }

    public void openInBrowser(@Nullable String urlString) {
        // Null or empty text returns before any parsing, so nothing is opened or logged.
        if (TextUtils.isEmpty(urlString)) return;

        final Uri uri = Uri.parse(urlString);
        openInBrowser(uri);
    }

    /**
     * Allows the modification of the destination uri for overriding or preprocessing.
     */
    public void setUriModifierForOpenInBrowser(StyleLookup modifier) {
        this.uriModifier = modifier;
    }

    public void openInBrowser(@Nullable Uri uri) {
        openInBrowser(uri, null);
    }

    public void openInBrowser(@Nullable Uri uri, @Nullable String intentPackage) {
        // The modifier runs before the null check, so it can receive null and may replace or drop
        // the URI; a null after this point stops with an error log.
        if (uriModifier != null) uri = (Uri) uriModifier.map(uri);
        if (uri == null) {
            Logger2.e(TAG, "openInBrowser: modified uri was null");
            return;
        }

        Logger2.log(TAG, "openInBrowser: %s", 0, false, uri);

        final Context context = BelsatroSdk.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // The context from BelsatroSdk.getContext need not be an Activity, and starting an
        // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        boolean canOpenInBrowser = false;

        if (!TextUtils.isEmpty(intentPackage)) {
            Logger2.log(TAG, "browser uri[%s] intentPackage: %s", 0, false, uri, intentPackage);
            // Resolution is then limited to that package, so if it cannot handle the URI the
            // fallback path below is taken.
            intent.setPackage(intentPackage);
        }

        // Resolving first means startActivity is only called when a handler exists; a null
        // component sends the URI to the in-app fallback.
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn != null) {
            canOpenInBrowser = true;
            ContextCompat.startActivity(context, intent, null);
        }

        if (canOpenInBrowser) {
            logOpenInBrowser(uri);
        }
        else {
            final ContentClickListener listener = new ContentClickListener();
            listener.contentType = "web";
            listener.setUrl(uri.toString());
            listener.open();
        }
    }

    public void logOpenInBrowser(@Nullable Uri uri) {
        // A null URI is skipped, so no event is sent.
        if (uri == null) return;

        logOpenInBrowser(uri.toString());
    }

}
