/*
 * Shows one contest screen: it resolves the contest key from arguments or saved state, inflates a
 * header into the participant widget, wires click, timer and vote listeners, and starts loading.
 * loadContent runs two cached reads asynchronously. It also drives a ContestDataPresenter that is
 * built once and reused, and whose results come back through CallbackDispatcher. The picker event
 * listener is registered under id 5001 while the fragment is in use, the same id the rate button's
 * click listener carries, and onStop removes it. When the contest's rating config requires all
 * ratings, leaving with observed votes asks for confirmation, and stopping clears unsent pending
 * votes.
 */
package app.contest.ui5;

import app.core.StateHolder;

import app.contest.vote.ContestDataPresenter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;
import com.belsatro.sdk.util.view.time.CircleTimer;
import com.belsatro.sdk.util.view.time.TimeView;

import belsatro.sdk.core.BelsatroSdk;

import common.DialogBuilder;

import app.vote.VoteService;

import app.base.BaseActivity;

import app.screens.SelectableAdapter;

import contest.ParticipantOrder;

import app.auth.ui.ContentClickListener;

import app.auth.ui.ContentFragment;

import app.callback.CallbackDispatcher;

import app.callback.LoadingStateTask;

import app.gallery.PickerCallback;

import app.gallery.CancelClickListener;

import app.ui2.ClickDispatcher;

import app.navigation.BackHandler;

import analytics.AnalyticsEvent;

import work.WorkCompletion;

import app.sdk.task.AppDataInterceptTask;

import data.loader.KeyedTransaction;

import logging.Logger2;

import dialog.PositiveClickListener;

import tasks.VoteTask;

import util.StringUtils;

import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

/**
 * handleUpClick and handleBackPressed return true only when a discard-changes dialog has been
 * shown; in every other case they return false.
 */
public class ContestFragment extends ContentFragment implements BackHandler {
    public static final int DEFAULT_MODE = 0;

    public SelectableAdapter presenter;
    /**
     * Resolved in onContentViewCreated; a null or blank key makes the activity finish, and the
     * loaders below return early on a blank key.
     */
    public String contestKey;

    /**
     * Built once in the first loadContent call; later calls reuse it and only call load2 again.
     */
    public ContestDataPresenter refreshTask;
    /**
     * Read by onStop, onResume and handleBackPressed, each of which skips its contest-dependent
     * work while this is null.
     */
    public BelsatroContestData contestData;
    public boolean loaded = false;
    public BelsatroVideoView videoView;
    public ViewGroup parallaxContainer;
    public BelsatroParallaxImageView parallaxImage;
    public TextView titleText;
    public TextView subtitleText;
    public CardView shareCard;
    public ImageButton shareButton;
    public TimeView countdownView;

    // basic elements
    public ProgressBar loadingIndicator;
    public ContestParticipantWidget participantWidget;
    public View headerView;
    public View emptyView;
    public CircleTimer countdownTimer;
    public View rateButton;
    public RecyclerView participantList;
    public View pendingPurchaseButton;

    // vote component
    public ViewGroup bottomBar;
    public Button actionButton;
    public ProgressBar actionProgress;


    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_fragment_contest;
    }

    @Override
    public final void onContentViewCreated(@Nullable Bundle savedInstance, @NonNull View view) {
        // START listening for events
        BelsatroSdk.instance.executor.addListener(5001, eventListener);

        // Without arguments the key becomes null; otherwise a key already set wins over the
        // argument, and a saved state below overrides both.
        contestKey = getArguments() == null ? null :
                contestKey == null ? getArguments().getString("intent_contest_key") : contestKey;
        if(savedInstance != null) {
            contestKey = savedInstance.getString("intent_contest_key");
        }

        // Returns before any view lookup, so every view field stays null when the key is blank.
        if(contestKey == null || StringUtils.isBlank(contestKey)) {
            finishActivity();
            return;
        }

        participantWidget = rootView.findViewById(R.id.participant_grid);
        // Inflated with no parent and handed to the widget as its header, so the header's children
        // are looked up on header while the share, timer and bottom-bar views come from rootView.
        final View header = LayoutInflater.from(view.getContext())
                .inflate(R.layout.belsatro_item_contest_header, null, false);
        headerView = header.findViewById(R.id.contest_header_container);
        participantWidget.setHeader(header);

        countdownTimer = header.findViewById(R.id.circle_timer);
        countdownTimer.setOnTimerFinishesListener(new WorkCompletion(this, 9));

        rateButton = header.findViewById(R.id.container_action_button);
        final ContentClickListener contestClick = new ContentClickListener();
        // Carries the same 5001 id that eventListener is registered under.
        contestClick.setSelectImageRequestId(5001);
        rateButton.setOnClickListener(contestClick);

        participantList = header.findViewById(R.id.participant_list);
        participantList.setHasFixedSize(true);
        participantList.setLayoutManager(new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        emptyView = header.findViewById(R.id.view_results_missing);
        emptyView.setVisibility(View.GONE);

        parallaxContainer = header.findViewById(R.id.container_parallax_image);
        parallaxImage = header.findViewById(R.id.image_contest);
        videoView = header.findViewById(R.id.contest_video);

        // Half the returned height becomes the parallax amount, so a height of 600 gives
        // setParallax(300), offset by the custom toolbar height.
        int height = BelsatroUtil.image(parallaxImage).setupViewHeight(1.7777777777777777);
        parallaxImage.setParallax(height/2);
        parallaxImage.setParallaxTopOffset(BelsatroSdk.getDimensionRes(R.dimen.belsatro_custom_toolbar_height));

        titleText = header.findViewById(R.id.text_contest_name);
        subtitleText = header.findViewById(R.id.text_contest_all_ratings_required);

        shareCard = rootView.findViewById(R.id.container_share_button);
        shareButton = rootView.findViewById(R.id.share_button);

        countdownView = rootView.findViewById(R.id.time_view);
        countdownView.setPrefix(BelsatroSdk.getStringRes(R.string.contest_until_start).toUpperCase());

        loadingIndicator = header.findViewById(R.id.pb_loader);

        pendingPurchaseButton = header.findViewById(R.id.container_pending_purchase_button);
        final ContentClickListener pendingContestClick = new ContentClickListener();
        pendingContestClick.contentType = "pending_purchase";
        // Carries the resolved contestKey so the pending-purchase click refers to this contest.
        pendingContestClick.setContestKey(contestKey);
        pendingPurchaseButton.setOnClickListener(pendingContestClick);

        // set color
        BelsatroUtil.color().setupSpinnerColor(loadingIndicator, ContextCompat.getColor(view.getContext(), R.color.belsatro_theme_accent));

        bottomBar = rootView.findViewById(R.id.vote_bottom_bar_container);
        actionButton = rootView.findViewById(R.id.vote_action_button);
        actionButton.setOnClickListener(new ClickDispatcher(this, 6));

        actionProgress = rootView.findViewById(R.id.vote_action_button_loader);
        BelsatroUtil.color().setupSpinnerColor(actionProgress, Color.WHITE);

        // The loading phase starts before analytics tracking and before notifyReady marks the
        // fragment ready.
        startLoadingPhase();

        final AnalyticsEvent event = new AnalyticsEvent("contest");
        event.addActions("open", "close");
        event.addParam("key", contestKey);
        event.track(this);

        countdownView.setVisibility(View.VISIBLE);
        notifyReady();
    }

    // Main loading method
    @Override
    public final void loadContent(@NonNull BelsatroScreenActivity activity, @Nullable Bundle bundle) {
        // Guards against a blank key, which onContentViewCreated would already have rejected by
        // finishing the activity.
        if(StringUtils.isBlank(contestKey)) return;

        // Two asynchronous reads keyed by contestKey feed separate handlers, a ContestCallback (3)
        // and a CallbackDispatcher (17) that also receives the key.
        BelsatroRealmHelper.read(new KeyedTransaction(contestKey, 18))
                .onResult(new ContestCallback(this, 3))
                .runTransactionAsync();

        final String key = contestKey;
        BelsatroRealmHelper.read(new KeyedTransaction(key, 17))
                .onResult(new CallbackDispatcher(17, this, key))
                .runTransactionAsync();

        // Configured only once: loader and vote listener on, a 24-hour cache (86,400,000 ms),
        // participants in running-number order, and results delivered to CallbackDispatcher 16
        // with the activity.
        if(refreshTask == null) {
            final ContestDataPresenter task = new ContestDataPresenter(activity, contestKey);
            task.loaderEnabled = true;
            task.voteListenerEnabled = true;
            task.cacheDurationMillis = TimeUnit.HOURS.toMillis(24);
            task.sortOrder = ParticipantOrder.RUNNING_NUMBER;
            task.callback = new CallbackDispatcher(16, this, activity);
            task.request = new AppDataInterceptTask(this, 0);
            refreshTask = task;
        }

        // Runs on every loadContent call, reusing the existing presenter.
        refreshTask.load2();
    }

    public final void setActionLoading(boolean loading) {
        // While loading, the label is cleared so only the progress spinner shows over the button
        // area.
        actionButton.setText(loading ? "" : BelsatroSdk.getStringRes(R.string.action_vote));
        actionProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        actionProgress.setElevation(10f);
    }

    public final void setLoadingState(boolean loading) {
        // Routes through StateHolder with a LoadingStateTask instead of changing views directly
        // here.
        StateHolder.execute(new LoadingStateTask(2, this, loading));
    }

    /**
     * Kept in one final field so addListener and removeListener always receive the same object.
     */
    public final PickerCallback eventListener = new PickerCallback(this, 1);

    public final void reloadContestData() {
        if(StringUtils.isBlank(contestKey)) return;

        // Unlike loadContent, this runs a single transaction whose read, result and
        // after-transaction steps are three ContestCallback instances (4, 5 and 6).
        BelsatroRealmHelper.read(new ContestCallback(this, 4))
        .onResult(new ContestCallback(this, 5))
        .onAfterTransaction(new ContestCallback(this, 6))
        .runTransactionAsync();
    }

    // Shows the share button for the given navigation data when sharing is enabled
    public static void applyShareData(ContestFragment fragment, BelsatroScreenActivity activity, BelsatroNavigationData data) {
        // Read from a boolean resource; when it is false only a verbose log is written and the
        // share button is left as it was.
        boolean shareEnabled = BelsatroSdk.getContext().getResources().getBoolean(2131034117);
        if(!shareEnabled) {
            fragment.logVerbose("Contest share disabled");
        } else {
            // With null data the button is hidden and its listener cleared, so a stale listener
            // cannot fire.
            fragment.shareButton.setVisibility(data == null ? View.GONE : View.VISIBLE);
            if(data != null) {
                fragment.shareButton.setOnClickListener(data.getOnBelsatroClickListener());
            } else {
                fragment.shareButton.setOnClickListener(null);
            }
            // A static method cannot call super, so the private helper below forwards to the
            // parent's shareContent.
            fragment.superSetShareData(activity, data);
        }
    }

    @Override
    public final void onStop() {
        // Paired with the addListener calls in onContentViewCreated and onResume.
        BelsatroSdk.instance.executor.removeListener(5001, eventListener);

        // clear any pending votes
        if(contestData != null) {
            final BelsatroRatingConfig rating = contestData.getContestConfig().getRating();
            // Only contests that require all ratings clear unsent votes; the VoteTask runs in the
            // background with the contest key, before super.onStop.
            if(rating != null && rating.isAllRatingsRequired()) {
                final VoteService service = VoteService.getInstance();
                StateHolder.executeInBackground(new VoteTask(4, service, contestKey));

                Logger2.log("BelsatroContestFragment", "Clear unsent pending votes", 0, false);
            }
        }

        super.onStop();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Asks to keep this fragment instance across recreation, set again on every configuration
        // change.
        setRetainInstance(true);

        // Null when the key check exited early, since the header views were never looked up.
        if(parallaxContainer != null) {
            // Recomputes the height from the container after the change and halves it for the
            // parallax, as in onContentViewCreated.
            final int height = BelsatroUtil.view(parallaxContainer).setupViewHeight(1.7777777777777777);
            parallaxImage.setParallax(height/2);
            parallaxImage.setParallaxTopOffset(BelsatroSdk.getDimensionRes(R.dimen.belsatro_custom_toolbar_height));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Removing first keeps a single registration, because onContentViewCreated has already
        // added the listener before the first resume.
        BelsatroSdk.instance.executor.removeListener(5001, eventListener);
        BelsatroSdk.instance.executor.addListener(5001, eventListener);

        // Later resumes repeat notifyReady only once contest data exists; the first call comes
        // from onContentViewCreated.
        if(contestData != null) {
            notifyReady();
        }
    }

    @Override
    public final boolean handleUpClick() {
        logVerbose("onUpClick");
        // Up navigation follows the same confirm-before-leaving rule as back.
        return handleBackPressed();
    }

    @Override
    public final boolean handleBackPressed() {
        logVerbose("onBackPressed");
        final Context context = getContext();

        // A null context means the fragment is detached, so no dialog is built and the press
        // passes through.
        if(contestData != null && context != null) {
            final BelsatroRatingConfig rating = contestData.getContestConfig().getRating();
            if(rating != null && rating.isAllRatingsRequired()) {
                // Counts the vote keys VoteService observes; zero lets back proceed with no
                // dialog.
                int s = VoteService.getInstance().getObservedKeys().size();
                if(s > 0) {
                    String message;

                    String q1 = BelsatroSdk.getStringRes(R.string.contest_rating_confirm_multi_simple);

                    message = rating.isAllRatingsRequired() ? BelsatroSdk.getStringRes(R.string.contest_rating_confirm_multi) : q1;

                    // Discard runs PositiveClickListener 1 on this fragment; Stay uses
                    // CancelClickListener.
                    new DialogBuilder(context)
                            .setTitle(BelsatroSdk.getStringRes(R.string.text_attention))
                            .setMessage(message)
                            .setPositiveButton(R.string.action_discard_changes, new PositiveClickListener(this, 1))
                            .setNegativeButton(R.string.action_stay, new CancelClickListener(1))
                            .getBuilder().create().show();
                    // True marks the press as consumed while the dialog is open.
                    return true;
                }
            }
        }

        // False lets the caller carry on with normal back handling.
        return false;
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        // Only message 13 is acted on, and only while the host BaseActivity is resumed; its obj
        // must be a String, which SignInResultTask receives.
        if(msg.what == 13) {
            BaseActivity activity = (BaseActivity) getActivity();
            if(activity != null && activity.resumed) {
                String result = (String) msg.obj;
                SignInResultTask loginAction = new SignInResultTask(this, result);
                StateHolder.execute(loginAction);
            }
        }
        // Returns false every time, including after starting the task.
        return false;
    }

    private void superSetShareData(BaseActivity activity, BelsatroNavigationData data) {
        super.shareContent(activity, data);
    }
}
