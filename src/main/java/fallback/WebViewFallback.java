package fallback;

/** Fallback strategy that opens the page in the app's own WebView when no custom tabs browser is there. */
public final class WebViewFallback {
}
