package com.belsatro.sdk.activity.content;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebContent;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebControls;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;
import com.belsatro.sdk.util.view.web.client.BelsatroWebChromeClient;
import com.belsatro.sdk.util.view.web.client.BelsatroWebViewClient;

import java.util.concurrent.TimeUnit;

/**
 * {@link BelsatroWebFragment} is a fragment to render web pages in WebView.
 *
 * This fragment is compatible for getting a web page by web key or with given web page url.
 * This will call API Web Data and will render the web page to WebView in HTML format.
 * Web page target url can be given via intent_url parameter.
 *
 * Web fragment contains features:
 * - Show embedded page by url or html string.
 * - Back button
 * - Forward button
 * - Open in browser button
 * - Refresh button
 * - Control bar visibility
 * - Custom Web Controls (back, forward, refresh, open_in_browser)
 */
public class BelsatroWebFragment extends BelsatroContentFragment implements OnBackListener {

    /** Default web page encoding */
    private static final String ENCODING = "UTF-8";

    /** Default web page MimeType */
    private static final String MIME_TYPE = "text/html";

    /** Max progress value for WebView */
    private static final int MAX_PROGRESS = 100;

    private ObjectAnimator progressBarAnimator;

    private BelsatroWebEmbedView webEmbedView;
    private ProgressBar progressBar;
    private WebView webView;

    private ViewGroup controlsBar;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private Button openInBrowserButton;

    private boolean lastRequestFailed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_web_fragment, container, false);

        progressBar = findViewById(R.id.web_fragment_horizontal_progress_bar);
        webEmbedView = layout.findViewById(R.id.web_fragment_web_embed_view);
        webEmbedView.disableLoadingSpinner(true);

        webView = webEmbedView.getWebView();
        controlsBar = layout.findViewById(R.id.web_fragment_controls_bar);
        backButton = layout.findViewById(R.id.web_fragment_back_button);
        forwardButton = layout.findViewById(R.id.web_fragment_forward_button);
        refreshButton = layout.findViewById(R.id.web_fragment_refresh_button);
        openInBrowserButton = layout.findViewById(R.id.web_fragment_open_in_browser_button);

        webEmbedView.setWebViewToMaxSize();
        webEmbedView.setScrollingEnabled(true);

        backButton.setOnClickListener(v -> goBack());
        forwardButton.setOnClickListener(v -> goForward());
        refreshButton.setOnClickListener(v -> refreshPage());
        openInBrowserButton.setOnClickListener(v -> openInBrowser(webView.getUrl()));

        webView.setWebViewClient(new WebViewFragmentClient());
        webView.setWebChromeClient(getWebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        updateContent();
        openAnalytics();
        return layout;
    }

    @Override public void onDestroyView() {
        // Loading a blank page before destroy stops the current page's content and media before
        // the WebView is released.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroy();
        }
        super.onDestroyView();
    }

    /** Check whether or not WebView can go back or forward. */
    protected void checkNavigationState() {
        // A disabled button stays in the layout; it is made unclickable and drawn light gray, not
        // hidden.
        if (webView.canGoBack()) {
            backButton.setColorFilter(Color.BLACK);
            backButton.setClickable(true);
        } else {
            backButton.setClickable(false);
            backButton.setColorFilter(Color.LTGRAY);
        }

        if (webView.canGoForward()) {
            forwardButton.setColorFilter(Color.BLACK);
            forwardButton.setClickable(true);
        } else {
            forwardButton.setClickable(false);
            forwardButton.setColorFilter(Color.LTGRAY);
        }
    }

    /** Go back on the web page */
    private boolean goBack() {
        d("Trying to go back!");
        if (webView.canGoBack()) {
            webView.goBack();
            checkNavigationState();
            return true;
        }
        return false;
    }

    /** Go forward on the web page */
    private void goForward() {
        d("Trying to go forward!");
        if (webView.canGoForward()) {
            webView.goForward();
            checkNavigationState();
        }
    }

    /** Open web page to browser */
    private void openInBrowser(String url) {
        d("Open in browser!");
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Only started when some app can handle the URL, so a missing browser does not throw.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /** Open web page to web view */
    private void openWeb(String url, String data) {
        // A non-empty URL wins over embedded HTML; the embed is used only when the URL is empty or
        // null.
        if (!TextUtils.isEmpty(url)) {
            webEmbedView.updateWithUrl(url);
        } else {
            webEmbedView.updateWithEmbed(data);
        }
    }

    /** Refresh current web page to web view */
    private void refreshPage() {
        d("Refreshing page!");
        webView.reload();
    }

    /** Update content bar for different web controls. */
    private void updateControlsBar(BelsatroWebControls controls) {

        // With no controls object the whole bar follows a boolean resource, and the buttons keep
        // their current visibility.
        if (controls == null) {
            // update for default values
            controlsBar.setVisibility(getResources().getBoolean(R.bool.belsatro_web_control_default) ? View.VISIBLE : View.GONE);
        } else {
            controlsBar.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(controls.isIs_refresh() ? View.VISIBLE : View.GONE);
            backButton.setVisibility(controls.isIs_back() ? View.VISIBLE : View.GONE);
            forwardButton.setVisibility(controls.isIs_forward() ? View.VISIBLE : View.GONE);
            openInBrowserButton.setVisibility(controls.isIs_open_in_browser() ? View.VISIBLE : View.GONE);
        }
    }

    /** Set progress bar progress value and update. */
    protected void updateProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);

        if (progressBarAnimator != null) {
            // Cancelled first so two animations never drive the bar at the same time.
            progressBarAnimator.cancel();
        }

        int currentProgress = progressBar.getProgress();
        if (currentProgress < progress) {
            progressBarAnimator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, progress);
            progressBarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressBarAnimator.setDuration(300);
            progressBarAnimator.start();
        }

        if (progress == MAX_PROGRESS) {
            // Set to gone and set progress to 0
            progressBar.removeCallbacks(hideProgressBar);
            progressBar.postDelayed(hideProgressBar, 300);
        }
    }

    /** Hide progress bar from screen. */
    private final Runnable hideProgressBar = () -> {
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
    };

    /** WebViewClient with logging calls. */
    protected class WebViewFragmentClient extends BelsatroWebViewClient {

        protected WebViewFragmentClient() {
            setOpenLinksInBrowser(false);
            // The uri handler comes from an overridable method so subclasses can intercept link
            // clicks; the base returns null.
            setUriHandler(BelsatroWebFragment.this.getUriHandler());
            setForceFullscreen(false);
            setAutoPlay(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BelsatroWebFragment.this.checkNavigationState();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BelsatroWebFragment.this.d("onPageStarted: %s", url);
            BelsatroWebFragment.this.log(url);
            BelsatroWebFragment.this.checkNavigationState();
        }
    }

    /** Loads web page again by current url */
    protected void reloadPage() {
        d("reload web view");
        webView.reload();
    }

    /** Returns currently used BelsatroWebView. */
    protected WebView getWebView() {
        return webView;
    }

    /** Returns BelsatroWebViewClient.BelsatroUriHandler for handling uri clicks. */
    protected BelsatroWebViewClient.BelsatroUriHandler getUriHandler() {
        return null;
    }

    /** Returns WebChromeClient for BelsatroWebViewClient. */
    protected WebChromeClient getWebChromeClient() {
        return new BelsatroWebChromeClient(webEmbedView) {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                BelsatroWebFragment.this.d("progress: %d", progress);
                BelsatroWebFragment.this.updateProgress(progress);
            }
        };
    }

    @Override protected void updateContent(BelsatroScreenActivity activity, Bundle args) {
        String webKey = args.getString("intent_web_key");
        if (!TextUtils.isEmpty(webKey)) {
            // After a failed request the interval drops to 0 so the retry skips the 30 minute
            // cache window.
            BelsatroSDK.getWebData(webKey).setUpdateInterval(lastRequestFailed ? 0 : TimeUnit.MINUTES.toMillis(30))
            .onData(content -> {
                // if fragment has been detached when call finishes, do not update ui
                if (getContext() == null) {
                    return;
                }

                lastRequestFailed = false;

                if (content != null) {
                    String url = content.getUrl();
                    if (!TextUtils.isEmpty(url) && content.isIs_open_in_browser()
                            && !args.getBoolean("intent_in_screen_frgament", false)) {
                        openInBrowser(url);
                        finish();
                    } else {
                        String data = content.getEmbed();
                        updateControlsBar(content.getControls());
                        openWeb(url, data);
                    }
                }

            }).onError((networkStatus, error) -> {
                // if fragment has been detached when call finishes, do not update ui
                if (getContext() == null) {
                    return;
                }

                lastRequestFailed = true;
                invokeNetworkError(networkStatus);
            })
                    .load();
        } else {
            String url = args.getString("intent_url");
            if (TextUtils.isEmpty(url)) {
                // The internal URL is used only when intent_url is empty; its "url" query
                // parameter holds the page address, and a missing one leaves url null.
                String internalUrl = args.getString("intent_internal_url");
                if (!TextUtils.isEmpty(internalUrl)) {
                    url = Uri.parse(internalUrl).getQueryParameter("url");
                }
            }
            openWeb(url, args.getString("intent_web_embed"));
        }
    }

    private void log(String url) {
        BelsatroAnalytic.event("web").setAction("click").addData("url", url).log();
    }

    private void openAnalytics() {
        BelsatroAnalytic.event("web").setAction("open", "close").startObservingLifecycle(this);
    }

    @Override public boolean onBackPressed() {
        // Back is consumed only when this fragment is on top and the page history can step back;
        // otherwise the activity handles it.
        return isFragmentOnTop && goBack();
    }
}
