/*
 * Hosts a WebView that shows either third-party embed markup or a page URL, sizes itself around
 * that content, and reports video analytics. The constructor inflates the layout, configures the
 * WebView and its clients, and exposes this object to page scripts as "BelsatroWebEmbedView".
 * Content arrives through loadEmbedCode, which wraps bare markup in an HTML page and loads it with
 * a base URL, or through loadPageUrl, which may clear the cache and then calls internalLoad to
 * detect the platform from the host. Both return early when the input matches what is already
 * loaded, and both fall back to reset2 on empty input. Sizing is shared between applyStyle,
 * onMeasure (a 9:16 default or a stored ratio keyed by the embed code's hash), saveAspectRatio and
 * the resizeWithHeight/resizeWithWidth callbacks from scripts.
 */
package com.belsatro.sdk.util.view.web;

import action.ResizeAction;
import action.ViewAction;

import analytics.AnalyticsEvent;
import analytics.AnalyticsEventBuilder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import app.webview.EmbedInfo;
import app.callback.PreferenceStore;

import belsatro.sdk.core.BelsatroSdk;

import logging.Logger2;

import app.view.ScrollVisibilityListener;

import source.EmbedSource;

import util.StringUtils;

import thread.ThreadUtil;

import scanner.TouchListener;

import app.webview.DeferredAction;
import app.webview.EmbedWebChromeClient;
import app.webview.EmbedWebViewClient;

import webview.WebChromeClientImpl;
import webview.WebViewClientImpl;

import java.lang.ref.WeakReference;

/**
 * Hands itself to its touch listener, web clients, scroll listener and destroy action, so the
 * public fields below can be reached from those objects as well.
 */
public class BelsatroWebEmbedView extends BelsatroLifecycleFrameLayout {
    public static final int DEFAULT_STATE = 0;

    // Set when new embed code is loaded so the stored aspect ratio is applied on the next measure
    public boolean aspectRatioPending;

    /**
     * Set when a web view dimension has been given a concrete size by applyStyle or onMeasure.
     * onMeasure derives a wrap-content dimension only while its flag is false, so each default is
     * computed once until applyStyle clears the flag again.
     */
    public boolean widthFixed;
    public boolean heightFixed;

    /**
     * Remembers the last input so an identical call does not reload. Only one of embedCode and url
     * is kept, because loadEmbedCode nulls url and loadPageUrl nulls embedCode. The embed code's
     * hash also keys the stored aspect ratio.
     */
    public final EmbedSource embedSource = new EmbedSource(0);

    public BelsatroWebView webView;

    /**
     * Only written by setScrollingEnabled within this class.
     */
    public boolean scrollingEnabled = false;

    public ProgressBar progressBar;
    /**
     * When true, setProgressVisible returns at once and the bar keeps whatever visibility it
     * already has.
     */
    public boolean progressHidden = false;

    /**
     * Captured once in the constructor and not refreshed by onConfigurationChanged.
     */
    public int windowHeight = 0, windowWidth = 0;

    /**
     * Platform, content id, URIs and final markup detected for the current content. When loading
     * and in analytics, embedUri wins over uri whenever it is set.
     */
    public final EmbedInfo embedInfo = new EmbedInfo();

    public WebViewClientImpl webViewClient;
    public WebChromeClientImpl webChromeClient;

    /**
     * Bottom edge of the toolbar when hosted in a BelsatroScreenActivity, otherwise 0. Because it
     * is read during construction, it is also 0 if the toolbar has not been laid out yet.
     */
    public int bottomOffset = 0;

    public final int[] screenLocation = new int[2];
    public boolean scrollListenerAttached = false;
    /**
     * Registered on the view tree observer by internalLoad and loadEmbedCode, and removed by
     * reset2.
     */
    public final ScrollVisibilityListener scrollListener = new ScrollVisibilityListener(this, 2);

    public BelsatroWebEmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLogTag("C-WebEmbedView");

        // In the layout editor preview, all setup is skipped and webView stays null. This is one
        // reason most methods check webView for null.
        if (isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_web_embed_view, this, true);

        webView = findViewById(R.id.web_view);
        // If the layout has no web_view, the clients and progressBar stay null as well.
        if (webView == null) return;

        // The resource string is appended to the default agent with a single space between them.
        // When it is empty, the default agent is left unchanged.
        String userAgentAddition = BelsatroSdk.getStringRes(R.string.belsatro_web_view_user_agent);
        if (!StringUtils.isEmpty(userAgentAddition)) {
            String agent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(agent + " " + userAgentAddition);
        }

        progressBar = findViewById(R.id.progress_view);
        // A starting height of 400 px that applies until a style or measure pass sets a real size.
        webView.getLayoutParams().height = 400;

        webView.setOnTouchListener(new TouchListener(this, 3));

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webViewClient = new WebViewClientImpl(this);
        // The whole view starts INVISIBLE unless the chrome client reports startVisible.
        WebChromeClientImpl chromeClient = new WebChromeClientImpl(this, this, 1);
        if (!chromeClient.startVisible) {
            setVisibility(View.INVISIBLE);
        }
        // A weak reference, so the client alone does not keep this view reachable.
        chromeClient.embedViewRef = new WeakReference<>(this);
        webChromeClient = chromeClient;
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // JavaScript must be on, both for embed scripts and for the bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Pages loaded from file URLs cannot read other file URLs or reach other origins, although
        // file and content access are enabled above.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setGeolocationEnabled(true);
        // Geolocation permission data is kept in the app's files directory.
        webView.getSettings().setGeolocationDatabasePath(BelsatroSdk.getContext().getFilesDir().getPath());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setMinimumFontSize(6);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        // Exposes only the @JavascriptInterface methods (resizeWithWidth, resizeWithHeight,
        // onVideoAnalyticEvent, notifyJsOrientation) as window.BelsatroWebEmbedView. The scripts
        // injected in observeElementHeight and onPause call this exact name, so renaming it breaks
        // them.
        webView.addJavascriptInterface(this,"BelsatroWebEmbedView");

        // Transparent background
        webView.setBackgroundColor(Color.TRANSPARENT);

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            cookieManager.setAcceptCookie(true);
            // Third-party cookies follow the belsatro_web_popups_allowed boolean resource.
            cookieManager.setAcceptThirdPartyCookies(webView, BelsatroSdk.getBooleanRes(R.bool.belsatro_web_popups_allowed));
        }

        windowHeight = BelsatroUtil.view().getWindowHeight(getContext());
        windowWidth = BelsatroUtil.view().getWindowWidth(getContext());

        Context activityContext = getContext();
        if (activityContext instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) activityContext;
            bottomOffset = activity.toolbar.getBottom();
        }

        setOnDestroy(new ViewAction(this, 0));
    }

    /**
     * A null style resets padding, margin and background to transparent (0), but it leaves the
     * size and the fixed flags alone, because width and height stay 0. A positive size fixes that
     * dimension. A non-positive one clears the flag and, if this view wraps content, sets a 225 dp
     * width or 400 dp height. Example: width 300, height 0, wrapping height gives a web view 300
     * px wide and 400 dp tall, with heightFixed false. The next onMeasure then replaces that
     * height with 300 / 0.5625 = 533 px.
     */
    public final void applyStyle(BelsatroStyle style) {
        int backgroundColor = 0;
        int width = 0;
        int height = 0;
        BelsatroRectangle padding = null;
        BelsatroRectangle margin = null;
        if (style != null) {
            // A missing or unparsable colour string falls back to 0, which is transparent.
            backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor(), 0);
            width = style.getWidth();
            height = style.getHeight();
            padding = style.getPadding();
            margin = style.getMargin();
        }
        BelsatroUtil.view(webView).applyPadding(padding).applyMargin(margin).setBackgroundColor(backgroundColor);
        if (width != 0 || height != 0) {
            if (webView != null) {
                Logger2.debug("BelsatroWebEmbedView", "applySize[%s, %s]", width, height);
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                if (params != null) {
                    if (width > 0) {
                        widthFixed = true;
                        params.width = width;
                    } else {
                        widthFixed = false;
                        if (isWidthWrapContent()) {
                            params.width = BelsatroUtil.view().dpToPx(225.0F);
                        }
                    }
                    if (height > 0) {
                        heightFixed = true;
                        params.height = height;
                    } else {
                        heightFixed = false;
                        if (isHeightWrapContent()) {
                            params.height = BelsatroUtil.view().dpToPx(400.0F);
                        }
                    }
                } else {
                    widthFixed = false;
                    heightFixed = false;
                }
            }
        }
    }

    // Reports the content height back through resizeWithHeight whenever the page resizes
    public final void observeElementHeight() {
        // Clears any timer stored on the body, then installs a ResizeObserver on the first iframe
        // (if one exists) and on the body. On each resize, it takes the iframe's offsetHeight, or
        // the body's when there is no iframe or its height is 0, and adds the body's top and
        // bottom margins and paddings. For example, 300 + 8 + 8 + 0 + 0 = 316 is passed to
        // resizeWithHeight.
        if (webView == null) return;

        BelsatroUtil.web().evaluateJavascript(webView, "if (document.body.onElementHeightChangeTimer) {\n \tclearTimeout(document.body.onElementHeightChangeTimer);\n}\n");
        BelsatroUtil.web().evaluateJavascript(webView, "function onElementHeightChangeObserver() {\n" +
                "    var iframe = document.querySelector('iframe');\n" +
                "    var body = document.querySelector('body');\n" +
                "    var resizeObserver = new ResizeObserver(() => {\n" +
                "    \tvar height = iframe && iframe.offsetHeight || body.offsetHeight;\n" +
                "\t    var marginTop = parseFloat(\n" +
                "\t\t\twindow.getComputedStyle(body).getPropertyValue('margin-top')\n" +
                "\t\t);\n" +
                "\n" +
                "\t\tvar marginBottom = parseFloat(\n" +
                "        \twindow.getComputedStyle(body).getPropertyValue('margin-bottom')\n" +
                "        );\n" +
                "        var paddingTop = parseFloat(\n" +
                "        \twindow.getComputedStyle(body).getPropertyValue('padding-top')\n" +
                "        );\n" +
                "        var paddingBottom = parseFloat(\n" +
                "        \twindow.getComputedStyle(body).getPropertyValue('padding-bottom')\n" +
                "        );\n" +
                "        var result = height + marginTop + marginBottom + paddingTop + paddingBottom;\n" +
                "        console.log({ height: result });\n" +
                "        BelsatroWebEmbedView.resizeWithHeight(result);\n" +
                "    });\n" +
                "    iframe && resizeObserver.observe(iframe);\n" +
                "\tresizeObserver.observe(body);\n" +
                "}\n" +
                "onElementHeightChangeObserver();\n");
    }

    /**
     * Checks this view's own params, not the web view's. Missing params, as before the view is
     * attached to a parent, count as wrap content.
     */
    public final boolean isWidthWrapContent() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) return true;
        return layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public final boolean isHeightWrapContent() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) return true;
        return layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @JavascriptInterface
    public void resizeWithWidth(float width) {
        Logger2.debug("BelsatroWebEmbedView", "resizeWithWidth: %s", width);
        ThreadUtil.runOnMainThread(new ResizeAction(this, width, 1));
    }

    @JavascriptInterface
    public void resizeWithHeight(float height) {
        // Values below 1, such as 0 from an empty body, are dropped.
        if (height < 1) return;
        Logger2.debug("BelsatroWebEmbedView", "resizeWithHeight: %s", height);
        ThreadUtil.runOnMainThread(new ResizeAction(this, height, 0));
    }

    @JavascriptInterface
    public void onVideoAnalyticEvent(boolean started, double currentTime, double duration) {
        String platform = (String) embedInfo.platform;

        AnalyticsEvent analyticsEvent = new AnalyticsEvent("video_embed");
        analyticsEvent.setAction(started ? "start" : "end");
        Uri uri = (Uri) embedInfo.embedUri;
        if (uri == null) {
            uri = (Uri) embedInfo.uri;
        }
        if (uri != null) {
            analyticsEvent.putParam("url", uri.toString());
        }
        if (!StringUtils.isEmpty(platform)) {
            analyticsEvent.putParam("id", (String) embedInfo.id);
            analyticsEvent.putParam("service", platform);
        }

        // Watched is currentTime/duration*100, truncated and capped at 100. For example, 45 s of
        // 180 s gives watched 25 and length 180. A NaN duration skips both values. An infinite
        // duration gives watched 0 and a length of Integer.MAX_VALUE.
        if (duration > 0) {
            int watchedPercentage = (int) ((currentTime/duration)*100);
            watchedPercentage = Math.min(watchedPercentage, 100);
            AnalyticsEventBuilder eventData = analyticsEvent;
            eventData.params.putInt("watched", watchedPercentage);
            eventData.params.putInt("length", (int) duration);
        }
        analyticsEvent.send();

        Logger2.log("BelsatroWebEmbedView", "onVideoAnalyticEvent(%s, %s, %s) platform[%s] id[%s] watched[%s]", 0, false,
                started, currentTime, duration, (String) embedInfo.platform, (String) embedInfo.id, (int) ((currentTime/duration)*100));
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies measured sizes for deriving wrap-content dimensions. The final
        // super.onMeasure then measures again with the updated params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (webView != null) {

            boolean wrapWidth = isWidthWrapContent();
            boolean wrapHeight = isHeightWrapContent();

            // Default to a 9:16 ratio until a size is known
            if (wrapWidth && !widthFixed) {
                float height = webView.getMeasuredHeight();
                // Example: a measured height of 640 gives a width of 640 * 0.5625 = 360. When both
                // dimensions wrap, each is derived from the other's size in the first pass, not
                // from the value just computed.
                webView.getLayoutParams().width = (int) (height * 0.5625f);
                widthFixed = true;
            }

            if (wrapHeight && !heightFixed) {
                float width = webView.getMeasuredWidth();
                webView.getLayoutParams().height = (int) (width / 0.5625f);
                heightFixed = true;
            }

            // Runs once per new embed code, because loadEmbedCode sets the flag and this block
            // clears it. A stored ratio overrides the 9:16 default set just above in the same
            // pass.
            if (aspectRatioPending && !TextUtils.isEmpty(embedSource.embedCode)) {
                aspectRatioPending = false;
                float width = webView.getMeasuredWidth();
                float height = webView.getMeasuredHeight();
                float aspectRatio = 0;
                if (!StringUtils.isEmpty(embedSource.embedCode)) {
                    PreferenceStore preferenceStore = BelsatroSdk.instance.preferences;
                    // The key matches the one saveAspectRatio writes: the prefix plus the hashCode
                    // of the embed code.
                    String key = "ASPECT_RATIO_" + embedSource.embedCode.hashCode();
                    SharedPreferences sharedPreferences = (SharedPreferences) preferenceStore.sharedPreferences;
                    if (sharedPreferences != null) {
                        aspectRatio = sharedPreferences.getFloat(key, 0.0F);
                    } else {
                        // With no preferences, the ratio stays 0 and no size is changed.
                        PreferenceStore.logUnavailable(0.0F, key);
                    }
                }
                if (aspectRatio > 0 && (wrapWidth || wrapHeight)) {
                    if (wrapWidth) {
                        // The stored ratio is width/height. For example, a ratio of 1.5 and a
                        // measured width of 360 give a height of 360 / 1.5 = 240.
                        webView.getLayoutParams().width = (int) (height * aspectRatio);
                        widthFixed = true;
                    }
                    if (wrapHeight) {
                        webView.getLayoutParams().height = (int) (width / aspectRatio);
                        heightFixed = true;
                    }
                }
            }

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Stores the current aspect ratio of the web view, keyed by the loaded embed code
    public final void saveAspectRatio() {
        if (webView == null) return;

        float width = 0;
        float height = 0;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (params != null) {
            width = params.width;
            height = params.height;
        }
        if (width <= 0) width = webView.getMeasuredWidth();
        if (height <= 0) height = webView.getMeasuredHeight();

        if (width <= 0 || height <= 0) return;
        float aspectRatio = width / height;

        if (StringUtils.isEmpty(embedSource.embedCode) || aspectRatio <= 0) return;

        BelsatroSdk.instance.preferences.putFloat("ASPECT_RATIO_" + embedSource.embedCode.hashCode(), aspectRatio);
    }

    /**
     * If the web view has no params, new MATCH_PARENT params are created. setLayoutParams then
     * requests a new layout.
     */
    public final void setMatchParent() {
        if (webView == null) return;
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Clears all loaded state and shows a blank page. Because applyStyle(null) changes no size,
     * widthFixed and heightFixed keep their values. internalLoad re-registers the scroll listener
     * and sets embedInfo.uri to the blank URI, so both are present again after the reset.
     */
    public final void reset2() {
        Logger2.log("BelsatroWebEmbedView", "reset()", 0, false);
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
        aspectRatioPending = false;
        applyStyle(null);
        embedSource.embedCode = null;
        embedSource.url = null;
        embedInfo.platform = null;
        embedInfo.id = null;
        embedInfo.baseUrl = null;
        embedInfo.uri = null;
        embedInfo.embedUri = null;
        embedInfo.embedCode = null;

        internalLoad("about:blank");
        setProgressVisible(false);
    }

    public final void internalLoad(String url) {
        if (webView == null) return;
        // Identify the platform and content id from the url
        identify:
        if (!StringUtils.isEmpty(url)) {
            try {
                Uri parsedUri = Uri.parse(url);
                embedInfo.uri = parsedUri;
                if (parsedUri == null) {
                    break identify;
                }
                embedInfo.embedCode = null;
                String path = parsedUri.getPath();
                embedInfo.knownPlatform = true;
                if ("www.instagram.com".equals(parsedUri.getHost())) {
                    embedInfo.platform = "instagram";
                    // Only Instagram builds an embedUri here. The other platforms record just a
                    // platform and an id.
                    embedInfo.id = EmbedInfo.extractMatch(path, "(?:/p/|/reel/|/tv/)([A-Za-z0-9_-]+)");
                    embedInfo.buildEmbedUri();
                } else if ("youtu.be".equals(parsedUri.getHost()) || "www.youtube.com".equals(parsedUri.getHost())) {
                    embedInfo.platform = "youtube";
                    embedInfo.id = EmbedInfo.extractYoutubeId(parsedUri);
                } else if ("www.facebook.com".equals(parsedUri.getHost())) {
                    embedInfo.platform = "facebook";
                    embedInfo.id = EmbedInfo.extractMatch(path,
                            "\\/(posts|photos|videos|activity|story|permalink\\.php\\?story_fbid|video\\.php)\\/(\\w+)");
                } else if ("fb.watch".equals(parsedUri.getHost())) {
                    embedInfo.platform = "facebook";
                    embedInfo.id = parsedUri.getLastPathSegment();
                } else if ("vimeo.com".equals(parsedUri.getHost())) {
                    embedInfo.platform = "vimeo";
                    embedInfo.id = EmbedInfo.extractMatch(path, "\\/([0-9]+)$");
                } else {
                    embedInfo.knownPlatform = false;
                }
            } catch (Exception e) {
                Logger2.warn("C-WEmbedHelper", "Error trying to identify platform and ID for url: %s", url);
            }
            Logger2.log("C-WEmbedHelper", "uri[%s] platform[%s] id[%s]", 0, false, (Uri) embedInfo.uri,
                    (String) embedInfo.platform, (String) embedInfo.id);
        }
        // The client receives the flag on every load, including the false value for unknown hosts
        // and for about:blank from reset2.
        webViewClient.knownPlatform = embedInfo.knownPlatform;
        Uri uri = (Uri) embedInfo.embedUri;
        // The raw string is loaded only when neither URI exists, as with an empty url or a parse
        // that returned null.
        if (uri == null) {
            uri = (Uri) embedInfo.uri;
        }
        if (uri != null) {
            Logger2.log("BelsatroWebEmbedView", "internalLoad Uri: %s", 0, false, uri);
            webView.loadUrl(uri.toString());
        } else {
            Logger2.log("BelsatroWebEmbedView", "internalLoad url: %s", 0, false, url);
            webView.loadUrl(url);
        }
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnScrollChangedListener(scrollListener);
        }
    }

    public final void loadEmbedCode(String embedCodeRaw) {
        // The progress bar is shown first, and each path below either hides it or leaves it to the
        // load.
        setProgressVisible(true);
        if (StringUtils.isEmpty(embedCodeRaw)) {
            reset2();
            return;
        }
        embedSource.url = null;
        // url is nulled before comparing, so only identical embed code counts as unchanged. In
        // that case nothing reloads and the progress bar is hidden again.
        boolean urlChanged = !TextUtils.equals(embedSource.embedCode, embedCodeRaw);
        embedSource.embedCode = embedCodeRaw;
        if (!urlChanged) {
            setProgressVisible(false);
            return;
        }
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnScrollChangedListener(scrollListener);
        }

        // Tells the next onMeasure to apply the ratio stored for this embed code.
        aspectRatioPending = true;

        if (webView == null) return;

        embedInfo.uri = null;
        embedInfo.embedUri = null;
        // Embed markup is always treated as a known platform, unlike URLs in internalLoad.
        embedInfo.knownPlatform = true;

        // Wrap bare embed code into a minimal centered HTML page
        embedCodeRaw = embedCodeRaw.contains("<html")
                ? embedCodeRaw
                : ("<!DOCTYPE html><html lang=\\\"en\\\">\n" +
                "<head>\n" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                "<title>BelsatroWebEmbedView</title>\n" +
                "<style>\n" +
                "\t*{margin: 0;padding: 0;}\n" +
                "\tbody {\n" +
                "       display: flex;\n" +
                "       align-items: center;\n" +
                "       justify-content: center;\n" +
                "     }\n" +
                "</style>\n" +
                "</head>\n" +
                "<body></body>\n" +
                "</html>\n").replace("<body></body>", "<body>" + embedCodeRaw.replaceAll("max-width:[^;]*;", "").replaceAll("min-width:[^;]*;", "") + "</body>");

        // Identify the platform and base url from the embed code alone
        if (embedCodeRaw.contains("class=\"instagram-media\"")) {
            embedInfo.platform = "instagram";
            embedInfo.baseUrl = "https://www.instagram.com";
            embedInfo.id = EmbedInfo.extractMatch(embedCodeRaw,
                    "data-instgrm-permalink=\"https://www.instagram.com(?:/p/|/reel/|/tv/)([A-Za-z0-9_-]+)");
            embedInfo.buildEmbedUri();
        } else if (embedCodeRaw.contains("class=\"twitter-tweet\"")) {
            // The style is inserted only if a </head> exists, which the wrapping template always
            // provides.
            embedCodeRaw = embedCodeRaw.replace("</head>", "<style>twitter-widget {\nmargin:auto;\n}</style></head>");
            embedInfo.platform = "twitter";
            embedInfo.baseUrl = "https://twitter.com";
        } else if (embedCodeRaw.contains("class=\"tiktok-embed\"")) {
            embedInfo.platform = "tiktok";
            embedInfo.baseUrl = "https://www.tiktok.com/";
        } else if (embedCodeRaw.contains("twitch.tv")) {
            embedInfo.platform = "twitch";
            embedInfo.baseUrl = "https://www.twitch.tv";
        } else if (embedCodeRaw.contains("spotify.com")) {
            embedInfo.platform = "spotify";
            // A null base URL makes loadDataWithBaseURL use about:blank.
            embedInfo.baseUrl = null;
        } else {
            // Unrecognised markup resolves relative references against the app's asset folder.
            embedInfo.baseUrl = "file:///android_asset/";
            embedInfo.platform = null;
        }
        Logger2.log("C-WEmbedHelper", "embed platform[%s] id[%s]", 0, false, (String) embedInfo.platform, (String) embedInfo.id);

        embedInfo.embedCode = embedCodeRaw;
        webViewClient.knownPlatform = embedInfo.knownPlatform;
        Uri uri = (Uri) embedInfo.embedUri;
        if (uri != null) {
            Logger2.log("BelsatroWebEmbedView", "internalLoadData Uri: %s", 0, false, uri);
            webView.loadUrl(uri.toString());
        } else if (embedCodeRaw != null) {
            String baseUrl = (String) embedInfo.baseUrl;
            webView.loadDataWithBaseURL(baseUrl, embedCodeRaw, "text/html", "UTF-8", null);
            Logger2.log("BelsatroWebEmbedView", "internalLoadData baseUrl[%s] embedCode: %s", 0, false, baseUrl, embedCodeRaw);
        }
    }

    public final void loadPageUrl(String url) {
        // Aspect ratios are only applied to embed code, so any pending request is dropped.
        aspectRatioPending = false;
        setProgressVisible(true);
        if (!StringUtils.isEmpty(url) && webView != null) {
            Uri uri = Uri.parse(url);
            // Opaque URIs are skipped, because reading query parameters from them throws.
            if (uri != null && uri.isHierarchical()) {
                // Optional query parameter giving the cache clear interval
                String clearCacheValue = uri.getQueryParameter("cclear");
                cacheStep:
                if (!StringUtils.isEmpty(clearCacheValue)) {
                    // A value that is not a number is logged and the cache step is skipped.
                    long clearInterval;
                    try {
                        clearInterval = Long.parseLong(clearCacheValue);
                    } catch (NumberFormatException e) {
                        Logger2.warn("BelsatroWebEmbedView", "Invalid cache clear interval: %s", clearCacheValue);
                        break cacheStep;
                    }
                    // The URL without its query is the preferences key that holds the time of the
                    // last cache clear for this page.
                    String clearUri = uri.buildUpon().clearQuery().build().toString();

                    Logger2.debug("BelsatroWebEmbedView", "WebView clear interval: %s clearedUri: %s", BelsatroUtil.time().logTime(clearInterval), clearUri);

                    // A value of 0 or less clears the cache on every load. A larger value clears
                    // it only when shouldUpdate finds the stored time (0 if none) older than the
                    // interval. Cache clearing runs before the same-URL check below, so it happens
                    // even when no reload follows.
                    if (clearInterval < 1L) {
                        Logger2.info("BelsatroWebEmbedView", "webView.clearCache()");
                        webView.clearCache(true);
                        BelsatroSdk.instance.preferences.putLong(clearUri, BelsatroUtil.time().getMsNow());
                    } else if (BelsatroUtil.time().shouldUpdate("BelsatroWebEmbedView", BelsatroSdk.instance.preferences.getLong(0L, clearUri), clearInterval)) {
                        Logger2.info("BelsatroWebEmbedView", "webView.clearCache()");
                        BelsatroSdk.instance.preferences.putLong(clearUri, BelsatroUtil.time().getMsNow());
                        webView.clearCache(true);
                    }

                }
            }
        }

        if (TextUtils.isEmpty(url)) {
            reset2();
            return;
        }
        embedSource.embedCode = null;
        // embedCode is nulled first, so switching from embed code to the same URL still counts as
        // a change.
        boolean urlChanged = !TextUtils.equals(embedSource.url, url);
        embedSource.url = url;
        if (!urlChanged) {
            setProgressVisible(false);
            return;
        }
        Logger2.debug("BelsatroWebEmbedView", "loadUrl: %s", url);
        internalLoad(url);
    }

    public final void setProgressVisible(boolean visible) {
        if (progressHidden) return;
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @JavascriptInterface
    public void notifyJsOrientation(int value) {
        EmbedWebChromeClient chromeClient = webChromeClient;
        BelsatroWebEmbedView view = (BelsatroWebEmbedView) chromeClient.viewRef.get();
        if (view == null) return;
        // 90 and 270 degrees are landscape
        boolean landscape = Math.abs(value - 90) % 180 == 0;
        if (landscape && chromeClient.orientation == Configuration.ORIENTATION_LANDSCAPE
                || !landscape && chromeClient.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ThreadUtil.postDelayed(new DeferredAction(chromeClient, view, 1), 0L);
        } else {
            ThreadUtil.postDelayed(new ViewAction(view, 1), 0L);
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        if (webView != null) {
            // Sends one analytics callback per video element, passing its paused state, current
            // time and duration. The script is evaluated before super.onPause.
            BelsatroUtil.web().evaluateJavascript(webView, "function getVideoEndAnalytics() {\n" +
                    "\tvar videos = document.getElementsByTagName('video');\n" +
                    "\tfor (var i = 0; i < videos.length; i++) {\n" +
                    "\t\tvar videoElement = videos[i];\n" +
                    "BelsatroWebEmbedView.onVideoAnalyticEvent(videoElement.paused, videoElement.currentTime, videoElement.duration);\n" +
                    "\t}\n" +
                    "};\n" +
                    "getVideoEndAnalytics();\n");
        }
        super.onPause(owner);
        Logger2.log("BelsatroWebEmbedView", "onPause()", 0, false);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        Logger2.log("BelsatroWebEmbedView", "onStop()", 0, false);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            // Writes cookies held in memory to persistent storage, so they survive the process
            // being stopped.
            cookieManager.flush();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Null if the layout had no web view, because the clients are then never created.
     */
    public EmbedWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public EmbedWebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (webView != null) {
            // The initial scale is in percent. For example, a density of 2.75 gives 275.
            webView.setInitialScale((int) (BelsatroSdk.getContext().getResources().getDisplayMetrics().density * 100));
        }
    }
}
