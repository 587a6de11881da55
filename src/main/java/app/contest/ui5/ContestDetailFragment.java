/*
 * Shows one contest's detail screen with two participants and their vote buttons. loadContent
 * picks the toolbar by orientation and starts a ContestDataPresenter for the contest key taken
 * from the arguments. onConfigurationChanged keeps the toolbar in step on rotation.
 * onContentViewCreated binds the header, footer, participant and vote-button views before entering
 * the loading phase.
 */
package app.contest.ui5;

import app.callback.TaggedCallback;
import androidx.fragment.app.FragmentActivity;
import app.contest.vote.ContestDataPresenter;
import app.auth.ui.ContentFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import java.util.concurrent.TimeUnit;

public class ContestDetailFragment extends ContentFragment {

    public static final int DEFAULT_REQUEST = 0;
    public ContestDataPresenter contestLoader;
    public BelsatroContestData contest;
    public TextView headerText;
    public TextView footerText;
    public BelsatroParticipantView participantOne;
    public BelsatroParticipantView participantTwo;
    public BelsatroVoteButton voteButtonOne;
    public BelsatroVoteButton voteButtonTwo;

    @Override
    public int getLayoutId() {
        return R.layout.cc_fragment_contest_detail;
    }

    @Override
    public void loadContent(BelsatroScreenActivity mainActivity, Bundle args) {
        // Only portrait shows the toolbar; landscape and undefined orientations hide it.
        boolean useToolbar = mainActivity.getResources().getConfiguration().orientation 
            == Configuration.ORIENTATION_PORTRAIT;
        mainActivity.setHasToolbar(useToolbar);

        String contestKey = args.getString("intent_contest_key");
        // The presenter is built once and then reused. A later call with a different key keeps the
        // first key and settings, but load2 still runs on every call.
        if(contestLoader == null) {
            // Start contest data loading
            contestLoader = new ContestDataPresenter(mainActivity, contestKey);
            // The cache lasts one day (86,400,000 ms), and the data refreshes every minute (60,000
            // ms).
            contestLoader.cacheDurationMillis = TimeUnit.DAYS.toMillis(1);
            contestLoader.refreshIntervalMillis = TimeUnit.MINUTES.toMillis(1);
            contestLoader.loaderEnabled = true;
            // Results come back through a TaggedCallback on this fragment with tag 23.
            contestLoader.callback = new TaggedCallback(this, 23);
        }
        contestLoader.load2();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // With no host the toolbar is left as it is. The cast requires the host to be a
        // BelsatroScreenActivity.
        FragmentActivity host = getHostActivity();
        if(host != null) {
            // Any orientation other than portrait counts as landscape, matching loadContent.
            boolean landscape = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
            ((BelsatroScreenActivity) host).setHasToolbar(!landscape);
        }
    }

    @Override
    public void onContentViewCreated(Bundle savedInstanceState, View contentView) {
        // Views are looked up on rootView, not on the contentView argument.
        headerText = rootView.findViewById(R.id.contest_text);
        footerText = rootView.findViewById(R.id.contestable_text);

        participantOne = rootView.findViewById(R.id.participant_left);
        voteButtonOne = rootView.findViewById(R.id.vote_button_left);
        participantTwo = rootView.findViewById(R.id.participant_right);
        voteButtonTwo = rootView.findViewById(R.id.vote_button_right);

        startLoadingPhase();
    }
}
