/*
 * Decides, for each navigation in an embed WebView, whether the app handles the URL itself or lets
 * the WebView load it, and runs video scripts when pages finish. User-initiated, non-redirect
 * loads from the request overload, and every load from the string overload, go through handleUri.
 * handleUri tries these in order: the external browser according to openAllInBrowser and
 * urlPatterns, in-app content links from the ctype and ckey query parameters, tel and mailto
 * intents, and finally the link helper's web intercept. handleUri lets the WebView load only http
 * and https URLs that nothing else claimed.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import logging.Logger2;

import app.sdk.task.AppDataInterceptTask;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import app.auth.ui.ContentClickListener;

import util.StringUtils;

import app.ui.util.ResultCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmbedWebViewClient extends WebViewClient {

    /**
     * Called with the URL on every page finish, before the playback scripts run.
     */
    public           ResultCallback pageFinishedListener;
    public static final int              NONE = 0;
              /**
               * Default true sends every non-null URI that reaches handleUri to the external
               * browser.
               */
              public boolean openAllInBrowser = true;
              /**
               * When set, every finished page gets the script that puts its video into full
               * screen.
               */
              public boolean fullScreenVideo  = false;
              /**
               * When set, the next finished page plays its video; every other page finish pauses
               * video instead.
               */
              public boolean playVideoOnLoad  = false;

    /**
     * Regular-expression strings compiled on each check and matched with find, so a pattern can
     * hit anywhere in the URL. They are consulted only when openAllInBrowser is false.
     */
    public final HashSet urlPatterns = new HashSet();

    /**
     * Registers a callback that holds this client on the default app cache entry, then asks that
     * entry to refresh from the database.
     */
    public EmbedWebViewClient() {

        CacheEntry ce = CacheFactory.defaultAppHelper();
        ce.dataCallback = new AppDataInterceptTask(this, 26);
        ce.refreshFromDatabase(true);
    }

    /**
     * Returns true when the app dealt with the URI or blocked it, and false when the WebView
     * should load it. A null URI returns true with no further checks.
     */
    public final boolean handleUri(Uri uri) {

        ContentClickListener gclListener = null;
        boolean overridden = true;
        if (uri == null) {
            overridden = true;
        } else {
            boolean handled = false;

            // Check which kind of urls we handle
            // based on what open in browser is set to.
            browserCheck:
            {
                // With openAllInBrowser on, every URI, opaque ones included, goes to the browser,
                // and no later step runs.
                if (!openAllInBrowser) {
                    // Opaque URIs such as tel: or mailto: skip the browser rules and go straight
                    // to the scheme checks below.
                    if (uri.isOpaque()) {
                        handled = false;
                        break browserCheck;
                    }

                    // Is set to open this link in the device browser?
                    unless:{
                        // A link can ask to open in the browser with
                        // belsatro_open_in_browser=true, even when patterns would keep it in the
                        // web view.
                        if (uri.getBooleanQueryParameter("belsatro_open_in_browser", false)) {
                            BelsatroUtil.web().openInBrowser(uri);
                            handled = true;
                        } else {
                            HashSet patterns = urlPatterns;

                            // A url matching one of the patterns stays in the web view
                            Iterator iterator;
                            if (!patterns.isEmpty()) {

                                patternCheck:
                                {
                                    iterator = patterns.iterator();

                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            break patternCheck;
                                        }

                                        Pattern pattern = Pattern.compile((String) iterator.next());

                                        Matcher matcher = pattern.matcher(uri.toString());
                                        if (matcher.find()) {
                                            handled = false;
                                            break unless;
                                        }
                                    }
                                }
                            }

                            // Reached only when no pattern matched or the set is empty.
                            patterns = urlPatterns;

                            if (patterns.isEmpty()) {

                                handled = false;
                            } else {

                                BelsatroUtil.web().openInBrowser(uri);
                                handled = true;
                            }
                        }
                    }
                } else {

                    BelsatroUtil.web().openInBrowser(uri);
                    handled = true;
                }

            }

            // A URL kept in the web view may still be an in-app content link, read from its ctype
            // and ckey query parameters.
            if (!handled && uri.isHierarchical()) {

                String ctype = uri.getQueryParameter("ctype");
                String ckey = uri.getQueryParameter("ckey");
                if ("share".equalsIgnoreCase(ctype) && StringUtils.isEmpty(ckey)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("intent_share_url", uri.toString());
                    ContentClickListener listener = new ContentClickListener();
                    listener.contentType = "share";
                    listener.args.putAll(bundle);
                    listener.open();
                    handled = true;
                } else if (!TextUtils.isEmpty(ctype) && !TextUtils.isEmpty(ckey)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("manage_subscription", true);
                    StringBuilder sb = new StringBuilder();
                    sb.append("belsatro://");
                    sb.append(ctype);

                    sb.append("/");
                    sb.append(ckey);
                    ContentClickListener gcl = ContentClickListener.newInstance(sb.toString());
                    gcl.args.putAll(bundle);
                    gcl.open();
                    handled = true;
                }
            }

            // Tel and mailto URIs open the dial and send-to actions from the SDK context; other
            // opaque schemes stay unhandled.
            if (!handled && uri.isOpaque()) {
                handled = false;
                String tel = uri.getScheme();
                Intent intent;
                Context context;
                if ("tel".equals(tel)) {
                    intent = new Intent("android.intent.action.DIAL", uri);
                    intent.setFlags(268435456);
                    context = BelsatroSdk.getContext();
                    context.startActivity(intent);
                    handled = true;
                } else if ("mailto".equals(tel)) {
                    intent = new Intent("android.intent.action.SENDTO", uri);
                    intent.setFlags(268435456);
                    context = BelsatroSdk.getContext();
                    context.startActivity(intent);
                    handled = true;
                } else {
                    handled = false;
                }
            }

            Logger2.log("BelsatroWebViewClient", "handle[%s] uri: %s", 0, false, handled, uri);
            overridden = handled;
        }

        // Only URIs that no earlier step claimed are offered to the link helper's web intercept.
        if (!overridden) {

            gclListener = BelsatroUtil.link().getWebIntercept(uri);
        }

        if (overridden) {
            Logger2.log("BelsatroWebViewClient", "uri handling is overridden", 0, false);
        } else if (gclListener != null) {
            gclListener.open();
            overridden = true;
        } else if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            Logger2.warn("BelsatroWebViewClient", "Override non HTTP URL[%s]", uri);
            overridden = true;
        } else {
            overridden = false;
        }

        Logger2.v("BelsatroWebViewClient", "internalShouldOverrideUrlLoading(): %s uri: %s", overridden, uri);
        return overridden;
    }

    @Override
    public void onPageFinished(WebView webView2, String url) {

        Logger2.debug("BelsatroWebViewClient", "onPageFinished: %s", url);

        if (this.pageFinishedListener != null) {
            this.pageFinishedListener.onResult(url);
        }

        super.onPageFinished(webView2, url);
        if (this.playVideoOnLoad) {
            // The flag is cleared before the script call, so only the first page finished after it
            // was set plays.
            this.playVideoOnLoad = false;
            BelsatroUtil.web().jsPlayVideo(webView2);
        } else {
            BelsatroUtil.web().jsPauseVideo(webView2);
        }

        if (this.fullScreenVideo) {
            BelsatroUtil.web().jsSetVideoToFullScreen(webView2);
        }

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

        super.onPageStarted(webView, url, bitmap);
        Logger2.debug("BelsatroWebViewClient", "onPageStarted: %s", url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView2, String url) {

        Logger2.debug("BelsatroWebViewClient", "shouldOverrideUrlLoadingStringUrl[%s]: %s", "string", url);
        // An empty URL is blocked. A parsed URI always goes through handleUri, with no redirect or
        // gesture check, unlike the request overload.
        if (TextUtils.isEmpty(url)) {
            return true;
        } else {
            Uri parsedUri = Uri.parse(url);
            return parsedUri == null ? true : this.handleUri(parsedUri);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView2, WebResourceRequest request) {

        Uri uri = request.getUrl();
        Logger2.log("BelsatroWebViewClient", "shouldOverrideUrlLoading[%s]: %s", 0, false, "request", uri);
        // isRedirect needs API 24; on older devices, redirects fall through to the gesture check.
        if (Build.VERSION.SDK_INT >= 24 && request.isRedirect()) {

            Logger2.log("BelsatroWebViewClient", "redirect: %s", 0, false, uri);
            Uri uriRequest = request.getUrl();
            // Redirects to non HTTP urls are overridden
            overrideRedirect: {
                // Redirects skip handleUri entirely, so browser rules, patterns and content links
                // never apply to them.
                if ("http".equalsIgnoreCase(uriRequest.getScheme())) {
                    break overrideRedirect;
                }
                if ("https".equalsIgnoreCase(uriRequest.getScheme())) {
                    break overrideRedirect;
                }
                return true;
            }
            return false;
        } else if (!request.hasGesture()) {
            Logger2.warn("BelsatroWebViewClient", "Not overriding non gesture url load");
            return false;
        } else {

            // Only user-initiated, non-redirect navigation goes through the full handleUri rules.
            return this.handleUri(uri);
        }
    }
}
