package com.belsatro.sdk.util.view.web.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.web.WebUtils;

/**
 * Sends link taps to a custom handler, the browser, internal content or dial and mail apps, and
 * controls video once the page has loaded.
 */
public class BelsatroWebViewClient extends WebViewClient {
    private static final String TAG = "BelsatroWebViewClient";

    /** The uri listener. */
    @Nullable
    private BelsatroUriHandler uriHandler;
    /** The flag if links should be opened in a browser. */
    private boolean openLinksInBrowser = true;
    /** The flag if the content should force fullscreen mode after loading the page. */
    private boolean forceFullscreen = false;
    /** The flag if the content should automatically start to play. Default false. */
    private boolean isAutoPlay = false;

    /** A boolean to store if the webview is loading a new site. */
    private boolean loadingPage = false;
    /** Runnable executed when page is fully loaded. */
    private Runnable onPageLoaded;

    /**
     * Handle the overriding of URLs by checking for known URL types.
     *
     * @param uri the uri to handle.
     * @return true if the URL was handled.
     */
    private boolean handleUri(Uri uri) {
        // A null uri is reported as handled, so the WebView does not load anything.
        if (uri == null) return true;

        boolean handled = false;

        if (uriHandler != null) {
            // The custom handler runs first; when it returns true, the browser and internal
            // routing steps are skipped.
            handled = uriHandler.handleUrl(uri);
        }

        // With openLinksInBrowser true, which is the default, every unhandled link goes to the
        // browser, and the ctype/ckey routing below never takes effect.
        if (!handled && (openLinksInBrowser || shouldOpenInBrowser(uri))) {
            WebUtils.openInBrowser(uri);
            handled = true;
        }

        // getQueryParameter throws on opaque uris such as mailto:, so it is only called on
        // hierarchical ones.
        if ((uri.isHierarchical())) {
            final String ctype = uri.getQueryParameter("ctype");
            final String ckey  = uri.getQueryParameter("ckey");
            if (!handled && !TextUtils.isEmpty(ctype) && !TextUtils.isEmpty(ckey)) {
                Bundle data = new Bundle();
                data.putBoolean("manage_subscription", true);
                String url = String.format("belsatro://%s/%s", ctype, ckey);
                OnBelsatroContentClick.internalUrl(url).putData(data).openContent();
                handled = true;
            }
        }

        if (!handled && uri.isOpaque()) {
            final String scheme = uri.getScheme();
            if ("tel".equals(scheme)) {
                // From the documentation:
                // If the given URI is a telephone URI (see RFC3966) then it will invoke the phone application with the given telephone number.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BelsatroSettings.getContext().startActivity(intent);
                handled = true;
            } else if ("mailto".equals(scheme)) {
                // From the documentation:
                // If given the mailto: URI scheme...the activity will pre-fill the send-to field with the email address you supply.
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BelsatroSettings.getContext().startActivity(intent);
                handled = true;
            }
        }

        Logger2.d(TAG, "handle[%s] uri: %s", handled, uri);
        return handled;
    }

    /**
     * Checks if a uri has an HTTP or HTTPS scheme.
     *
     * @param uri the uri.
     * @return true if it is HTTP or HTTPS.
     */
    private static boolean isHttpUri(final Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returns true if content should open in browser.
     *
     * @param uri the uri to check.
     * @return true if content should open in browser.
     */
    private boolean shouldOpenInBrowser(@Nullable Uri uri) {
        // Opaque uris are excluded for the same reason: their query parameters cannot be read.
        if (uri == null || uri.isOpaque()) return false;
        return uri.getBooleanQueryParameter("belsatro_open_in_browser", false);
    }

    /**
     * Returns true if the client is currently loading a page.
     */
    public boolean isLoadingPage() {
        return loadingPage;
    }

    /** {@inheritDoc} */
    @Override
    public void onPageFinished(WebView view, String url) {
        // The callback runs before super and before the loading flag is cleared, so
        // isLoadingPage() still returns true inside it.
        if (onPageLoaded != null)
            onPageLoaded.run();

        super.onPageFinished(view, url);

        loadingPage = false;

        // Pause is also sent when autoplay is off, to stop videos that start playing by
        // themselves.
        if (isAutoPlay) {
            WebUtils.jsPlayVideo(view);
        } else {
            WebUtils.jsPauseVideo(view);
        }

        if (forceFullscreen) {
            WebUtils.jsSetVideoToFullScreen(view);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        loadingPage = true;
    }

    /** @param isAutoPlay to set. */
    public BelsatroWebViewClient setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /** @param forceFullscreen to set. */
    public BelsatroWebViewClient setForceFullscreen(boolean forceFullscreen) {
        this.forceFullscreen = forceFullscreen;
        return this;
    }

    /** @param onPageLoaded the on page loaded runnable to set. */
    public BelsatroWebViewClient setOnPageLoaded(Runnable onPageLoaded) {
        this.onPageLoaded = onPageLoaded;
        return this;
    }

    /** @param openLinksInBrowser to set. */
    public BelsatroWebViewClient setOpenLinksInBrowser(boolean openLinksInBrowser) {
        this.openLinksInBrowser = openLinksInBrowser;
        return this;
    }

    /** @param uriHandler to set. */
    public BelsatroWebViewClient setUriHandler(BelsatroUriHandler uriHandler) {
        this.uriHandler = uriHandler;
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.d(TAG, "shouldOverrideUrlLoading[%s]: %s", "string", url);
        // Empty urls are blocked from loading.
        if (TextUtils.isEmpty(url)) return true;

        boolean handled = false;

        Uri uri = Uri.parse(url);
        if (uri == null) return true;

        handled = handleUri(uri);

        if (handled) {
            // After the link is handled outside, the current page is reloaded; returning true
            // keeps the WebView from navigating.
            view.reload();
        } else if (!isHttpUri(uri)) {
            Logger2.w(TAG, "Override non HTTP URL[%s]", url);
            return true;
        }

        return handled;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        final Uri url = request.getUrl();
        Logger2.d(TAG, "shouldOverrideUrlLoading[%s]: %s", "request", url);

        // Redirects skip all routing: http(s) redirects load, and all others are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect()) {
            Logger2.d(TAG, "redirect: %s", url);
            return !isHttpUri(request.getUrl());
        }

        boolean handled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Navigations without a user gesture, such as script or automatic loads, load normally
            // with no routing.
            if (!request.hasGesture())
                return false;

            // Below Lollipop handled stays false, so only the http check below applies.
            handled = handleUri(url);
        }

        if (handled) {
            view.reload();
        } else if (!isHttpUri(url)) {
            Logger2.w(TAG, "Override non HTTP URL[%s]", url);
            return true;
        }

        return handled;
    }

    /**
     * Interface that handles the URL.
     */
    public interface BelsatroUriHandler {

        /**
         * Method triggered when the given string url is triggered to the web view client.
         *
         * @param uri the uri to handle.
         * @return true if the url is handled.
         */
        boolean handleUrl(Uri uri);

    }

}
