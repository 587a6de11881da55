package com.belsatro.sdk.activity.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

/**
 * {@link BelsatroUpdateFragment} is a fragment to show update notification to user.
 * 
 * This will block device back button if update policy is forced.
 */
public class BelsatroUpdateFragment extends BelsatroContentFragment {

    /** Google play applications package name String */
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    private ViewGroup titleTextBackground;
    private TextView titleTextView;
    private BelsatroArticleView articleView;
    private Button updateButton;
    private Button closeButton;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_update_fragment, container, false);
        titleTextBackground = layout.findViewById(R.id.belsatro_update_fragment_title_background);
        titleTextView = layout.findViewById(R.id.belsatro_update_fragment_title_text);
        articleView = layout.findViewById(R.id.belsatro_update_fragment_article_view);
        updateButton = layout.findViewById(R.id.belsatro_update_fragment_update_button);
        closeButton = layout.findViewById(R.id.belsatro_update_fragment_close_button);

        // Update opens the Play Store listing for this app's own package, limited to the Play
        // Store package through setIntentPackage.
        closeButton.setOnClickListener((v) -> finish());
        updateButton.setOnClickListener((v) -> {
            new OnBelsatroContentClick()
                    .setTarget("web")
                    .setOpenInBrowser(true)
                    .setWebUrl(BelsatroSettings.getString(R.string.play_store_url, BelsatroSettings.getContext().getApplicationContext().getPackageName()))
                    .setIntentPackage(GOOGLE_PLAY_PACKAGE)
                    .openContent();
        });

        articleView.setThumbnails(false);
        updateContent();
        return layout;
    }

    /** Returns true to block back click. */
    private final OnBackListener onBackListener = () -> true;

    @Override protected void updateContent(BelsatroScreenActivity activity, final Bundle args) {
        String articleKey = args.getString("intent_article_key");
        String updatePolicy = args.getString("intent_update_policy");
        String titleText = args.getString("intent_title", BelsatroSettings.getString(R.string.belsatro_app_update_available));
        titleTextView.setText(titleText);
        articleView.update(articleKey);
        // The title background is shown only when there is no article to display.
        titleTextBackground.setVisibility(TextUtils.isEmpty(articleKey) ? View.VISIBLE : View.GONE);

        BelsatroBaseActivity baseActivity = getBaseActivity();
        if ("forced".equals(updatePolicy)) {
            if (baseActivity != null) {
                // app update events on back press need to be blocked
                baseActivity.removeOnBackListener(onBackListener);
                baseActivity.addOnBackListener(onBackListener);
            }
            // With a forced policy the user has no way to dismiss the screen: back is consumed and
            // close is hidden.
            closeButton.setVisibility(View.GONE);
        } else {
            if (baseActivity != null) {
                // app update events released for allowing back press
                baseActivity.removeOnBackListener(onBackListener);
            }
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
