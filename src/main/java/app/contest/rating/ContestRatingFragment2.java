/*
 * Shows one rating bar per sub-rating of a participant, prefilled from the user's stored
 * sub-rating votes, and sends the edited values to VoteService. onContentViewCreated binds the
 * views, hides the root and routes the submit button to a ClickDispatcher. loadContent then fills
 * the shared map subRatingValues from the stored votes and builds or reuses one SubRatingHolder
 * per sub-rating config. submitRatings turns each bar's rating back into a vote count in that same
 * map and submits it, but only while pendingSubmit is true. onPause calls it so an unsent change
 * is flushed when the screen is left.
 */
package app.contest.rating;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroSubRating;
import com.belsatro.sdk.db.realm.model.contest.BelsatroSubRatingConfig;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.ui.util.ResultCallback;
import app.ui2.ClickDispatcher;
import app.callback.TaggedCallback;
import app.auth.ui.ContentFragment;
import util.ObjectUtil;
import app.vote.VoteService;

public class ContestRatingFragment2 extends ContentFragment {

    public static final int DEFAULT_STATE;
    /**
     * Values understood by updateSubmitState; any other value leaves the views as they are.
     * DEFAULT_STATE is 0, the same as STATE_DISABLED.
     */
    private static final int STATE_DISABLED = 0;
    private static final int STATE_ENABLED = 1;
    private static final int STATE_UPDATING = 2;

    static {
        DEFAULT_STATE = 0;
    }

    public BelsatroContestData contest;
    public BelsatroParticipantData participant;

    /**
     * Maps a sub-rating id to an integer vote count. loadContent fills it from the stored votes,
     * and submitRatings overwrites it from the bars before passing the whole map to VoteService.
     */
    public final HashMap subRatingValues = new HashMap<>();
    /**
     * Holds SubRatingHolder rows in the order of the config's sub-rating configs. loadContent
     * reuses a row by its position before it inflates a new one.
     */
    public final ArrayList subRatingRows = new ArrayList<>();

    public LinearLayout subRatingContainer;
    public View submitButton;
    public TextView statusText;
    public View progressView;
    /**
     * Gates submitRatings. It is reset after the values are handed to VoteService, so a later
     * onPause does not send them again.
     */
    public boolean pendingSubmit = false;
    public ResultCallback resultCallback;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_belsatro_contest_rating;
    }

    @Override
    public final void onContentViewCreated(@Nullable Bundle savedInstanceState, View view) {
        subRatingContainer = rootView.findViewById(R.id.sub_rating_container);
        logVerbose("onCreateView: %s", subRatingContainer.hashCode());
        submitButton = rootView.findViewById(R.id.rating_submit_button);
        statusText = rootView.findViewById(R.id.rating_submitted_text);
        progressView = rootView.findViewById(R.id.rating_progress);
        // The fragment stays hidden until loadContent finds a rating config that has sub-ratings.
        view.setVisibility(View.GONE);

        submitButton.setOnClickListener(new ClickDispatcher(this, 10));
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, @Nullable Bundle savedInstanceState) {
        // Views and both data objects are needed. Without them nothing changes and the visibility
        // set earlier is kept.
        if (rootView == null || participant == null || contest == null) {
            return;
        }
        BelsatroRatingConfig config = contest.getContestConfig().getRating();
        if (config == null || !config.hasSubRatings()) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        HashMap subRatingValues = this.subRatingValues;
        // Cleared so that votes from a previously bound participant cannot fill rows of this one.
        subRatingValues.clear();
        RealmList<BelsatroSubRating> subRatings = participant.getVoteCountData().getMyVotes().getSubRatings();
        if (subRatings != null) {
            for (BelsatroSubRating subRating: subRatings) {
                subRatingValues.put(subRating.getSubratingId(), subRating.getValue());
            }
        }

        // Percentages are added to the titles only when the sub ratings weigh differently
        Integer firstPercentage = null;
        Iterator<BelsatroSubRatingConfig> it = config.getSubRatingConfigs().iterator();
        boolean mixedPercentages = false;
        // Stops at the first percentage that differs from the first one. For example, values 30,
        // 30, 70 set mixedPercentages at the third config. With equal values, or with a single
        // config, the titles stay plain.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int percentage = BelsatroUtil.text().getPercentage(it.next().getMaxVotes(), config.getMaxPerParticipant());
            if (firstPercentage == null) {
                firstPercentage = percentage;
            } else if (firstPercentage.intValue() != percentage) {
                mixedPercentages = true;
                break;
            }
        }

        logVerbose("[%s] layout[%s] subratings: %s", participant.getTitle(), subRatingContainer.hashCode(), config.getSubRatingConfigs().size());
        int count = 0;
        for (BelsatroSubRatingConfig config2 : config.getSubRatingConfigs()) {
            SubRatingHolder subRatingHolder;
            // A row at this position already exists from an earlier load, so it is rebound rather
            // than inflated again.
            if (subRatingRows.size() > count) {
                subRatingHolder = (SubRatingHolder) subRatingRows.get(count);
            } else {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.item_belsatro_contest_rating, subRatingContainer, false);
                subRatingHolder = new SubRatingHolder(this, inflate, config2.getSubratingId());
                subRatingContainer.addView(inflate);
            }
            // The sub-rating's maximum vote count becomes the row weight that submitRatings uses
            // to turn a bar rating back into votes.
            subRatingHolder.weight = config2.getMaxVotes();
            String title = config2.getTitle();
            // Visibility is decided from the bare title. An empty title stays hidden even if a
            // percentage suffix is appended below.
            subRatingHolder.titleLabel.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            int percentage = BelsatroUtil.text().getPercentage(subRatingHolder.weight, config.getMaxPerParticipant());
            if (mixedPercentages) {
                title = ObjectUtil.newBuilder(title).append(String.format(" (%d%%)", percentage)).toString();
            }
            subRatingHolder.titleLabel.setText(title);
            boolean isRunning = contest.isRunning();
            // Bars can only be edited while the contest is running.
            subRatingHolder.ratingBar.setRatingEnabled(isRunning);
            subRatingHolder.ratingBar.setMaxRating(config.getMaxRating());
            float maxVotes2 = config2.getMaxVotes();
            Integer num2 = (Integer) subRatingValues.get(subRatingHolder.key);
            // One step equals one vote. With a max rating of 5 and 10 max votes, the step is 0.5.
            subRatingHolder.ratingBar.setStepSize(config.getMaxRating() / maxVotes2);
            // Scales stored votes onto the bar. With 4 votes of 10 and a max rating of 5, the bar
            // shows 4 / 10 * 5 = 2.0 and the label reads "2.0". A sub-rating with no stored vote
            // starts at 0.
            float maxRating = num2 != null ? (num2.intValue() / maxVotes2) * config.getMaxRating() : 0.0f;
            subRatingHolder.ratingBar.setRating(maxRating);
            String format = String.format("%.1f", Float.valueOf(maxRating));
            subRatingHolder.scoreLabel.setText(format);
            subRatingRows.add(subRatingHolder);
            count++;
        }
        // Every reload ends with submit disabled.
        updateSubmitState(STATE_DISABLED);
    }

    /**
     * Switches the submit button, the progress view and the status text between disabled, enabled
     * and updating. While updating, the status text is set but hidden behind the progress view.
     */
    public final void updateSubmitState(int state) {
        switch (state) {
            case STATE_DISABLED:
                submitButton.setActivated(false);
                submitButton.setEnabled(false);
                progressView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(2131951855);
                return;
            case STATE_ENABLED:
                submitButton.setActivated(true);
                submitButton.setEnabled(true);
                progressView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.belsatro_sdk_subrating_status_text);
                return;
            case STATE_UPDATING:
                submitButton.setActivated(false);
                submitButton.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusText.setText(R.string.belsatro_sdk_subrating_status_text2);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing unless a submit is pending and both contest and participant are set. Each row's
     * rating is converted back into votes in the shared map before one call sends all sub-ratings
     * together.
     */
    public final void submitRatings() {
        if (!pendingSubmit) {
            return;
        }
        if (contest == null || participant == null) {
            return;
        }
        for (Object row : subRatingRows) {
            SubRatingHolder subRatingHolder = (SubRatingHolder) row;
            // Inverse of the scaling in loadContent. A rating of 2.0 on a max of 5 with weight 10
            // gives (2.0 / 5) * 10 = 4. Fractions are truncated by the int cast.
            subRatingValues.put(subRatingHolder.key, (int) ((subRatingHolder.ratingBar.getRating() / subRatingHolder.ratingBar.getMaxRating()) * subRatingHolder.weight));
        }
        updateSubmitState(STATE_UPDATING);
        VoteService.getInstance().submitRatingVote(contest.getKey(), participant.getKey(), null, subRatingValues, new VoteUpdateListener(this, 1), new TaggedCallback(this, 29));
        // Cleared after the call is issued, not when it completes.
        pendingSubmit = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flushes a pending change when the fragment pauses, but only for a contest whose rating
        // config has sub-ratings.
        if (contest == null || !pendingSubmit) {
            return;
        }
        BelsatroRatingConfig config = contest.getContestConfig().getRating();
        if (config == null || !config.hasSubRatings()) {
            return;
        }
        submitRatings();
    }
}
