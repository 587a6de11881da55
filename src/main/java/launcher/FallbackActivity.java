package launcher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page in a WebView when no custom tabs browser can open it. */
public class FallbackActivity extends Activity {
    private static final String PREFIX = "com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing color extra gives 0, a fully transparent color int.
        getWindow().setStatusBarColor(getIntent().getIntExtra(PREFIX + "KEY_STATUS_BAR_COLOR", 0));
        getWindow().setNavigationBarColor(getIntent().getIntExtra(PREFIX + "KEY_NAVIGATION_BAR_COLOR", 0));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        android.net.Uri uri = getIntent().getParcelableExtra(PREFIX + "LAUNCH_URL");
        // Without a LAUNCH_URL extra the WebView stays empty.
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }
}
