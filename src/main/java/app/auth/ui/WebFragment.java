package app.auth.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * "web" screen: shows the link's page in the in-app web view. Links in the page stay in it, so its
 * client applies the app's web intercepts and ctype/ckey links (an embed's links go to the browser).
 */
public class WebFragment extends ContentFragment {

    public BelsatroWebEmbedView webEmbedView;

    @Override
    public final int getLayoutId() {
        return R.layout.web_screen;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        webEmbedView = (BelsatroWebEmbedView) view;
        webEmbedView.setMatchParent();
        webEmbedView.setScrollingEnabled(true);
        // Links inside the page load in this view instead of the browser.
        webEmbedView.getWebViewClient().openAllInBrowser = false;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        // intent_url wins; otherwise the internal link's "url" parameter holds the page address.
        String url = bundle.getString("intent_url");
        // The internal link is parsed only when intent_url is empty; a link without a url
        // parameter leaves url null.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(bundle.getString("intent_internal_url"))) {
            url = Uri.parse(bundle.getString("intent_internal_url")).getQueryParameter("url");
        }
        // With no address nothing is loaded, but the content phase still starts.
        if (!TextUtils.isEmpty(url)) {
            webEmbedView.loadPageUrl(url);
        }
        startContentPhase();
    }
}
