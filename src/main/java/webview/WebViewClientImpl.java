package webview;

import app.webview.EmbedWebViewClient;

import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import java.lang.ref.WeakReference;

/** The embed view's web view client; knownPlatform tells whether the loaded url is a known embed platform. */
public final class WebViewClientImpl extends EmbedWebViewClient {

    public final WeakReference<BelsatroWebEmbedView> viewRef;
    /**
     * Starts true; nothing here changes it.
     */
    public boolean knownPlatform = true;

    public WebViewClientImpl(BelsatroWebEmbedView view) {
        // A weak reference, so the client does not keep the view alive.
        viewRef = new WeakReference<>(view);
    }
}
