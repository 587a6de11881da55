/*
 * Back handler for a full-screen custom view: it tells the WebView the view was hidden, clears the
 * client's stored callback and consumes the back press. Up clicks are never consumed.
 */
package app.webview;

import android.webkit.WebChromeClient;

import app.navigation.BackHandler;

public final class CustomViewHider implements BackHandler {

    public final EmbedWebChromeClient client;

    public CustomViewHider(EmbedWebChromeClient client) {
        this.client = client;
    }

    @Override
    public final boolean handleBackPressed() {
        WebChromeClient.CustomViewCallback cb = client.customViewCallback;
        if (cb != null) {
            cb.onCustomViewHidden();
            client.customViewCallback = null;
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleUpClick() {
        return false;
    }
}
