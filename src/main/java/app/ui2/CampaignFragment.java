/*
 * Campaign screen that binds its layout and sends its single button click to ClickDispatcher type
 * 0, which reads the button and progress bar fields kept here; loadContent itself only logs.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.auth.ui.ContentFragment;
import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

public class CampaignFragment extends ContentFragment {

    public static final int CLASS_MARKER;

    static {
        CLASS_MARKER = 0;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle arguments) {
        logVerbose("updateContent: Campaign is null");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_content_fragment_campaign;
    }

    /**
     * Kept as fields because ClickDispatcher case 0 shows the progress bar and sets this button's
     * text color to 0, a fully transparent ARGB value, while it handles the click.
     */
    public Button campaignButton;
    public ProgressBar progressBar;

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View content) {
        // The loading phase starts before the views are looked up, and the content phase starts
        // once the click handler is wired.
        startLoadingPhase();
        BelsatroArticleView articleView = rootView.findViewById(R.id.belsatro_campaign_article);
        View countdownView = rootView.findViewById(R.id.belsatro_campaign_countdown);
        TextView titleView = rootView.findViewById(R.id.belsatro_campaign_title);
        TextView deadlineText = rootView.findViewById(R.id.belsatro_campaign_deadline_text);

        campaignButton = rootView.findViewById(R.id.belsatro_campaign_button);
        progressBar = rootView.findViewById(R.id.belsatro_campaign_progress_bar);
        BelsatroUtil.color().setupSpinnerColor(progressBar, -1);

        // Type 0 makes the shared dispatcher cast this owner back to CampaignFragment, so the type
        // and the owner must match.
        campaignButton.setOnClickListener(new ClickDispatcher(this, 0));

        BelsatroSdk.instance.sdkConfig.getClass();
        this.startContentPhase();
    }
}
