package webview;

import android.view.View;

import app.webview.EmbedWebChromeClient;

import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import java.lang.ref.WeakReference;

/**
 * The embed view's chrome client; the container is where a full screen custom view is shown.
 * Kind 0 keeps the embed view hidden until the client shows it.
 */
public final class WebChromeClientImpl extends EmbedWebChromeClient {

    public final int kind;
    public final boolean startVisible;
    public WeakReference<BelsatroWebEmbedView> embedViewRef;

    public WebChromeClientImpl(BelsatroWebEmbedView view, View container, int kind) {
        super(view);
        this.kind = kind;
        // Only kind 0 starts hidden.
        this.startVisible = kind != 0;
        // containerRef is inherited. Weak references keep the client from holding the views alive.
        this.containerRef = new WeakReference(container);
        this.embedViewRef = new WeakReference<>(view);
    }
}
