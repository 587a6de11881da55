/*
 * Runs a contest ranking screen. onContentViewCreated finds the views, hides the bottom sheet and
 * the info card, wires the submit button and sets padding. loadContent relies on the recyclerView
 * found there: it attaches the drag touch helper and adapter, then asks a presenter to load the
 * contest named by the intent_contest_key extra. When the fragment stops, any votes in contestData
 * are sent; when it pauses, a RatingSetup task with the adapter runs in the background. A back
 * press slides an open sheet away.
 */
package app.contest.voting;

import app.core.StateHolder;
import app.auth.ui.ContentFragment;
import app.callback.TaggedCallback;
import app.contest.ordering.ContestOrderingTouchCallback;
import app.contest.vote.ContestDataPresenter;
import belsatro.sdk.core.BelsatroSdk;
import app.navigation.BackHandler;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.core.tasks.RatingSetup;
import app.ui2.ClickDispatcher;
import app.vote.VoteService;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public class ContestFragment extends ContentFragment implements BackHandler {

    public static final int DEFAULT_MODE = 0;

    /**
     * Larger of window height and width, computed once at construction. Moving the sheet down by
     * it hides the sheet in portrait and landscape alike, so it need not be recomputed on
     * rotation.
     */
    public final int hiddenOffset = Math.max(BelsatroUtil.view().getWindowHeight(BelsatroSdk.getContext()), BelsatroUtil.view().getWindowWidth(BelsatroSdk.getContext()));

    public RecyclerView recyclerView;
    public ParticipantAdapter adapter;
    public TextView submitView;
    public CardView infoCard;
    public FrameLayout sheet;

    public BelsatroContestData contestData;
    public ContestDataPresenter pendingRequest;

    public boolean sheetVisible = false;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_contest;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle data) {
        String contestKey = data.getString("intent_contest_key");

        // The null checks let loadContent run again: a later call reuses the adapter and presenter
        // and only triggers a new load2.
        if (adapter == null) {
            adapter = new ParticipantAdapter(activity);
            ItemTouchHelper touchHelper = new ItemTouchHelper(new ContestOrderingTouchCallback(adapter));
            adapter.touchHelper = touchHelper;
            touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        }
        if (pendingRequest == null) {
            pendingRequest = new ContestDataPresenter(activity, contestKey);
            // Flags and callback are set only when the presenter is created, so every later load2
            // runs with the same setup.
            pendingRequest.voteListenerEnabled = false;
            pendingRequest.loaderEnabled = true;
            pendingRequest.callback = new TaggedCallback(this, 25);
        }
        pendingRequest.load2();
    }

    @Override
    public final void onContentViewCreated(Bundle data, View contentView) {
        sheet = rootView.findViewById(R.id.sheet);
        sheet.setTranslationY(hiddenOffset);

        recyclerView = rootView.findViewById(R.id.ranking_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));

        infoCard = rootView.findViewById(R.id.ranking_info_card);
        infoCard.setVisibility(View.GONE);

        submitView = rootView.findViewById(R.id.submit_vote);
        submitView.setOnClickListener(new ClickDispatcher(this, 7));

        // A zero change duration makes a rebound row show its new content at once, with no change
        // animation; getItemAnimator is null if animations were removed.
        RecyclerView.ItemAnimator itemAnim = recyclerView.getItemAnimator();
        if (itemAnim != null) {
            itemAnim.setChangeDuration(0L);
        }
        updatePadding();

        startLoadingPhase();
    }

    public final void updatePadding() {
        Context context = getContext();
        // getContext is null while the fragment is detached, so padding is skipped then.
        if (context == null) {
            return;
        }
        final int contentWidth = BelsatroSdk.instance.sdkConfig.getOptimalMaxContentWidth2();
        final int windowWidth = BelsatroUtil.view().getWindowWidth(context);
        // Example: an 800 px content width in a 1200 px window gives (1200 - 800) / 2 = 200 px on
        // each side. In an 820 px window the 10 px half gap gives way to the 16dp minimum. A
        // window no wider than the content gets no padding.
        if (windowWidth <= contentWidth) {
            recyclerView.setPadding(0, 0, 0, 0);
            return;
        }
        // Center the list at the optimal content width, keeping at least 16dp on each side
        int padding = Math.max((windowWidth - contentWidth) / 2, BelsatroUtil.view().dpToPx(16.0F));
        recyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public final void onStop() {
        // Pending votes are sent before super.onStop, and only once contest data has been set.
        if (contestData != null) {
            VoteService.getInstance().sendVote(contestData);
            logVerbose("Submit pending votes");
        }
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        StateHolder.executeInBackground(new RatingSetup(15, adapter, null));
    }

    @Override
    public final boolean handleUpClick() {
        // Returning false leaves the up action unhandled here.
        return false;
    }

    @Override
    public final boolean handleBackPressed() {
        // An open sheet consumes the back press: it slides down over 400 ms, and the flag clears
        // at once rather than when the animation ends. With the sheet closed, false lets back
        // proceed.
        if (sheetVisible) {
            sheet.animate()
                    .translationY(hiddenOffset)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(400L)
                    .start();
            sheetVisible = false;
            return true;
        }
        return false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or resizing changes the window width, so the side padding is recomputed.
        updatePadding();
    }
}
