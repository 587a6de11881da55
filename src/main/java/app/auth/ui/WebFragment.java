package app.auth.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

/** "web" screen: shows the link's page in a WebView. */
public class WebFragment extends ContentFragment {

    public WebView webView;

    @Override
    public final int getLayoutId() {
        return R.layout.web_screen;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        webView = (WebView) view;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // intent_url wins; otherwise the internal link's "url" parameter holds the page address.
        String url = bundle.getString("intent_url");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(bundle.getString("intent_internal_url"))) {
            url = Uri.parse(bundle.getString("intent_internal_url")).getQueryParameter("url");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        startContentPhase();
    }
}
