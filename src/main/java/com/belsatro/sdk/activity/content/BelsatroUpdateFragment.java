package com.belsatro.sdk.activity.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import app.navigation.BackHandler;
import belsatro.sdk.core.BelsatroSdk;

/**
 * {@link BelsatroUpdateFragment} is a fragment to show update notification to user.
 * 
 * This will block device back button if update policy is forced.
 */
public class BelsatroUpdateFragment extends ContentFragment implements BackHandler {

    /** Google play applications package name String */
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    private ViewGroup titleTextBackground;
    private TextView titleTextView;
    private BelsatroArticleView articleView;
    private Button updateButton;
    private Button closeButton;

    /** Set by a forced policy: back and up are then taken here. */
    private boolean forced;

    @Override public int getLayoutId() {
        return R.layout.belsatro_update_fragment;
    }

    @Override public void onContentViewCreated(final Bundle savedInstanceState, View layout) {
        titleTextBackground = layout.findViewById(R.id.belsatro_update_fragment_title_background);
        titleTextView = layout.findViewById(R.id.belsatro_update_fragment_title_text);
        articleView = layout.findViewById(R.id.belsatro_update_fragment_article_view);
        updateButton = layout.findViewById(R.id.belsatro_update_fragment_update_button);
        closeButton = layout.findViewById(R.id.belsatro_update_fragment_close_button);

        // Update opens the Play Store listing for this app's own package, limited to the Play
        // Store package.
        closeButton.setOnClickListener((v) -> finishActivity());
        updateButton.setOnClickListener((v) -> BelsatroUtil.web().openInBrowser(
                Uri.parse(BelsatroSdk.getStringRes(R.string.play_store_url, v.getContext().getApplicationContext().getPackageName())),
                GOOGLE_PLAY_PACKAGE));

        articleView.setThumbnails(false);
        startContentPhase();
    }

    /** Returns true to block back click. */
    @Override public boolean handleBackPressed() {
        return forced;
    }

    @Override public boolean handleUpClick() {
        return forced;
    }

    @Override public void loadContent(BelsatroScreenActivity activity, final Bundle args) {
        String articleKey = args.getString("intent_article_key");
        String updatePolicy = args.getString("intent_update_policy");
        String titleText = args.getString("intent_title", BelsatroSdk.getStringRes(R.string.belsatro_app_update_available));
        titleTextView.setText(titleText);
        articleView.loadArticle(articleKey);
        // The title background is shown only when there is no article to display.
        titleTextBackground.setVisibility(TextUtils.isEmpty(articleKey) ? View.VISIBLE : View.GONE);

        // app update events on back press need to be blocked when forced
        forced = "forced".equals(updatePolicy);
        if (forced) {
            // With a forced policy the user has no way to dismiss the screen: back is consumed and
            // close is hidden.
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
