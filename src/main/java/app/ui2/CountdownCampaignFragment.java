/*
 * Shows a campaign article with a countdown that starts when the user presses the proceed button.
 * ClickDispatcher type 1 handles that press and stores the start time in preferences.
 * onContentViewCreated reads the time back into campaignDate, and loadContent then shows either
 * the start text and countdown or the proceed button. updateCountdown redraws the remaining time
 * and reschedules itself every 333 ms until the timeout passes; onResume restarts that loop and
 * onPause cancels it.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics.AnalyticsEvent;
import app.auth.ui.ContentFragment;
import app.core.tasks.RatingSetup;
import app.core.StateHolder;
import com.belsatro.sdk.R;
import logging.Logger2;
import belsatro.sdk.core.BelsatroSdk;
import util.StringUtils;
import work.WorkCompletion;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CountdownCampaignFragment extends ContentFragment {

    public static final int CLASS_MARKER;

    static {
        CLASS_MARKER = 0;
    }

    /**
     * Default is 30 minutes, 1,800,000 ms. A timeout argument replaces it and is read as
     * milliseconds.
     */
    public long timeoutMillis = TimeUnit.MINUTES.toMillis(30);
    public BelsatroArticleView articleView;
    public View countdownView;
    public Button actionButton;
    public TextView titleView, deadlineText;
    public Date campaignDate;
    /**
     * Holds the single pending redraw; each reschedule cancels the previous one first.
     */
    public ScheduledFuture countdownTask;

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle arguments) {
        // Relies on the view fields bound in onContentViewCreated, and arguments must be non-null
        // here.
        startContentPhase();
        if (arguments.containsKey("timeout")) {
            try {
                String timeout = arguments.getString("timeout");
                if (!StringUtils.isEmpty(timeout)) {
                    // A value that fails to parse is logged, and the previous timeout is kept.
                    timeoutMillis = Long.parseLong(timeout);
                }
            } catch (Exception e) {
                Logger2.log(logTag, "Error getting timeout", 2, false);
            }
        }

        articleView.setThumbnails(false);
        articleView.loadArticle(arguments.getString("article_key"));
        // A start time found in preferences resumes the countdown; otherwise the proceed button is
        // offered.
        if (campaignDate != null) {
            updateDeadlineText();
            updateCountdown();
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.belsatro_campaign_action_proceed);
        }
    }

    public final String getCampaignKey() {
        // Reads the fragment's arguments field, so a null bundle gives a null key.
        return arguments == null ? null : arguments.getString("intent_campaign_key");
    }

    public final void updateDeadlineText() {
        updateCountdown();
        deadlineText.setVisibility(View.VISIBLE);
        deadlineText.setText(BelsatroSdk.getStringRes(R.string.belsatro_campaign_has_started) + " " + BelsatroUtil.time().formatDateAndTime(campaignDate));
    }

    public final void updateCountdown() {
        if (campaignDate != null) {
            // Example: started at 10:00:00 with the default timeout, a time of 10:12:30.400 leaves
            // 1,049,600 ms. toMinutes gives 17 and toSeconds gives 1049, and 1049 % 60 is 29, so
            // the text is 17:29.
            long timeoutMillisLeft = campaignDate.getTime() + timeoutMillis - System.currentTimeMillis();
            if (timeoutMillisLeft > 0L) {
                countdownView.setVisibility(View.VISIBLE);
                String countdown = "mm:ss";
                countdown = countdown.replace("mm", BelsatroUtil.time().addZeroToLessThanTen((int) (TimeUnit.MILLISECONDS.toMinutes(timeoutMillisLeft) % 60L)));
                countdown = countdown.replace("ss", BelsatroUtil.time().addZeroToLessThanTen((int) (TimeUnit.MILLISECONDS.toSeconds(timeoutMillisLeft) % 60L)));
                String finalCountdown = countdown;
                // The formatted text is handed to RatingSetup kind 12 through StateHolder.execute
                // rather than set on a view here.
                StateHolder.execute(new RatingSetup(12, this, finalCountdown));
                if (countdownTask != null) {
                    countdownTask.cancel(true);
                }
                // Schedules WorkCompletion code 2 on workService's third executor, 333 ms later;
                // the task is replaced on each call and cancelled on pause.
                countdownTask = ((ScheduledExecutorService) StateHolder.workService.third)
                        .schedule(new WorkCompletion(this, 2), 333L, TimeUnit.MILLISECONDS);
                return;
            }
        }
        // With no start or an expired timeout, the countdown is hidden and nothing is scheduled,
        // which ends the loop.
        countdownView.setVisibility(View.GONE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_content_fragment_campaign;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View content) {
        startLoadingPhase();
        articleView = rootView.findViewById(R.id.belsatro_campaign_article);
        countdownView = rootView.findViewById(R.id.belsatro_campaign_countdown);
        TextView countdownText = rootView.findViewById(R.id.belsatro_campaign_countdown_text);
        countdownText.setText(R.string.belsatro_campaign_time_left_to_start_viewing);
        titleView = rootView.findViewById(R.id.belsatro_campaign_title);
        deadlineText = rootView.findViewById(R.id.belsatro_campaign_deadline_text);
        actionButton = rootView.findViewById(R.id.belsatro_campaign_button);
        ProgressBar progressBar = rootView.findViewById(R.id.belsatro_campaign_progress_bar);
        BelsatroUtil.color().setupSpinnerColor(progressBar, -1);
        actionButton.setOnClickListener(new ClickDispatcher(this, 1));
        actionButton.setText(R.string.belsatro_campaign_action_proceed);
        // Reads the start time that ClickDispatcher type 1 stores under this key.
        String campaignDateString = BelsatroSdk.instance.preferences.getString("c-local-campaign-" + getCampaignKey(), null);
        campaignDate = BelsatroUtil.time().parseServerTime(campaignDateString);
        AnalyticsEvent analyticsEvent = new AnalyticsEvent("campaign");
        analyticsEvent.addActions("open", "close");
        analyticsEvent.extra("key", getCampaignKey());
        analyticsEvent.track(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the redraw loop after onPause cancelled it; the loop stops at once if there is
        // no start or the time is up.
        updateCountdown();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // cancel(true) also interrupts a redraw that is already running.
        if (countdownTask != null) {
            countdownTask.cancel(true);
        }
    }
}
