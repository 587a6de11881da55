/*
 * A FrameLayout that lists a contest's participants in a RecyclerView grid, with a tab header for
 * swipe, grid and list modes and an info card for contests that are only announced. The
 * constructor builds the header and the card by hand, inflates the grid layout and routes tab
 * selection and pull-to-refresh to ContestParticipantWidgetBinder instances. loadContestData2
 * needs the contest field set first; it creates a ContestDataPresenter on first use, whose
 * callback is another binder on this widget. updateContent then rebuilds the adapter's headers and
 * items from the contest and the participants list. Attaching and detaching connect and disconnect
 * the presenter's vote listener, and configuration changes recompute the column count.
 */
package com.belsatro.sdk.util.view.contest;

import app.contest.vote.ContestDataPresenter;
import app.contest.vote.ContestParticipantWidgetBinder;
import app.contest.vote.ContestVoteLayout;
import app.contest.vote.ParticipantAdapter;
import app.contest.vote.ParticipantCardLayout;
import vote.SwipeVoteCallback;

import landedor.ContestHeaderLayout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.ViewCompat;

import app.vote.VoteService;

import belsatro.sdk.core.SdkConfig;
import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.header.ContestTabHeader;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.belsatro.sdk.util.view.time.TimeView;

import contest.ParticipantOrder;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import app.sdk.task.AppDataInterceptTask;


import logging.Logger2;

import java.util.ArrayList;
import java.util.Date;

public class ContestParticipantWidget extends FrameLayout {

    public static final int ZERO_VALUE = 0;

    public final ContestHeaderLayout tabLayout;
    public final ParticipantCardLayout contestInfoView;
    public final ViewGroup swipeVoteContainer;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final View emptyView;
    public ContestVoteLayout swipeVoteView;
    public final ProgressBar progressBar;

    /**
     * Null until the first loadContestData2 call with a contest set, then reused; the window
     * callbacks check for null for this reason.
     */
    public ContestDataPresenter contestLoader;
    /**
     * Shared list that updateContent reads. It is passed to VoteService.sortParticipants before
     * adapter items are inserted in list order.
     */
    public final ArrayList<BelsatroParticipantData> participants = new ArrayList<>();
    public final ParticipantAdapter adapter = new ParticipantAdapter();
    public BelsatroContestData contest;

    /**
     * Null means updateContent has not yet filled the item list, so the one-time switch to list
     * mode runs only on the first fill; it is set to true afterwards.
     */
    public Boolean initialLoadDone = null;
    /**
     * Compared in onConfigurationChanged against a freshly computed count, so the layout is redone
     * only when the count really changes.
     */
    public int columnCount;

    public ContestParticipantWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        // Only a starting value: the constructor later replaces it with the width-based count
        // before updateLayoutColumns uses it.
        columnCount = resources.getInteger(R.integer.grid_column_count);

        // Two separate binders on this widget: the first receives tab selections, the second
        // pull-to-refresh.
        ContestParticipantWidgetBinder tabListener = new ContestParticipantWidgetBinder(this);
        ContestParticipantWidgetBinder refreshListener = new ContestParticipantWidgetBinder(this);

        // Tab header with swipe, grid and list buttons
        tabLayout = new ContestHeaderLayout(getContext());
        // The header is inflated into a ContestHeaderLayout and its child views are assigned to
        // its fields by id here, so those fields are null until these lines run.
        LayoutInflater.from(tabLayout.getContext()).inflate(2131558551, tabLayout, true);
        tabLayout.headerContainer = (ViewGroup) tabLayout.findViewById(2131362294);
        tabLayout.tabHeader = (ContestTabHeader) tabLayout.findViewById(2131362332);
        tabLayout.swipeButton = (ImageButton) tabLayout.findViewById(2131362585);
        tabLayout.gridButton = (ImageButton) tabLayout.findViewById(2131362583);
        tabLayout.listButton = (ImageButton) tabLayout.findViewById(2131362584);
        ContestTabHeader selectedHeader = tabLayout.tabHeader;
        // Each color change is followed by selectTab on the current selection so the new color is
        // applied to the tabs at once.
        selectedHeader.selectedColor = ContextCompat.getColor(tabLayout.getContext(), R.color.belsatro_default_primary_color);
        selectedHeader.selectTab(selectedHeader.selectedId);
        ContestTabHeader unselectedHeader = tabLayout.tabHeader;
        unselectedHeader.unselectedColor = ContextCompat.getColor(tabLayout.getContext(), 2131099702);
        unselectedHeader.selectTab(unselectedHeader.selectedId);
        // The order of addTab calls sets the tab order swipe, grid, list; grid is then selected as
        // the starting mode.
        tabLayout.tabHeader.addTab(tabLayout.swipeButton);
        tabLayout.tabHeader.addTab(tabLayout.gridButton);
        tabLayout.tabHeader.addTab(tabLayout.listButton);
        tabLayout.tabHeader.selectTab(tabLayout.gridButton.getId());
        // The tab strip is hidden when this preference is true and shown when it is false or
        // absent.
        tabLayout.tabHeader.setVisibility(BelsatroSdk.instance.preferences.getBoolean("intent_keys_tab_layout_hidden", false).booleanValue() ? View.GONE : View.VISIBLE);
        tabLayout.updateContentVisibility();
        tabLayout.setTabHeaderSelectionListener(tabListener);

        // Info card shown while the contest is only announced
        contestInfoView = new ParticipantCardLayout(getContext());
        LayoutInflater.from(contestInfoView.getContext()).inflate(2131558736, contestInfoView, true);
        contestInfoView.firstImage = (ImageView) contestInfoView.findViewById(2131362921);
        contestInfoView.secondImage = (ImageView) contestInfoView.findViewById(2131362925);
        contestInfoView.thirdImage = (ImageView) contestInfoView.findViewById(2131362928);
        BelsatroModifiableImageView modifiableImageView = (BelsatroModifiableImageView) contestInfoView.findViewById(2131362927);
        contestInfoView.titleText = (TextView) contestInfoView.findViewById(2131362924);
        contestInfoView.descriptionText = (TextView) contestInfoView.findViewById(2131362923);
        contestInfoView.timeView = (TimeView) contestInfoView.findViewById(2131362930);

        // The grid layout is inflated into this widget itself; the lookups below depend on it, so
        // it must come before them.
        LayoutInflater.from(context).inflate(R.layout.belsatro_contest_participant_grid, this, true);

        swipeRefreshLayout = this.findViewById(R.id.belsatro_contest_recycler_view_swiperefreshlayout);
        swipeVoteContainer = this.findViewById(R.id.belsatro_contest_recycler_view_swipe_container);
        recyclerView = swipeRefreshLayout.findViewById(R.id.belsatro_contest_recycler_view);

        swipeRefreshLayout.setOnRefreshListener(refreshListener::onRefresh);
        BelsatroUtil.color().setupSwipeColors(swipeRefreshLayout);
        // Raises the list above its siblings in the frame.
        ViewCompat.setTranslationZ(recyclerView, 1.0f);

        // Item changes do not change the RecyclerView's own size, and up to six off-screen item
        // views are kept for reuse.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(6);
        adapter.initAdapter();
        recyclerView.setAdapter(adapter);

        // Replaces the resource value with the count derived from the minimum and maximum cell
        // widths.
        columnCount = this.getColumnCount();

        emptyView = this.findViewById(R.id.belsatro_contest_recyclerview_empty_view);
        progressBar = this.findViewById(R.id.belsatro_contest_progress_view);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, R.color.belsatro_default_primary_color);

        updateLayoutColumns();
    }

    /**
     * Reads the minimum and maximum grid cell widths from the SDK context's resources and lets
     * SdkConfig.getMaxColumnCount derive the column count for this view's context, with 1.0f as
     * the last argument.
     */
    private int getColumnCount() {
        Resources contextResource = BelsatroSdk.getContext().getResources();
        return BelsatroSdk.instance.sdkConfig.getMaxColumnCount(getContext(), contextResource.getDimension(R.dimen.belsatro_contest_grid_min_width), contextResource.getDimension(R.dimen.belsatro_contest_grid_max_width), 1.0f);
    }

    /**
     * Does nothing while no contest is set. The contest key reaches the presenter only when it is
     * created, so later calls reuse the presenter built on the first call.
     */
    public final void loadContestData2(long cacheDuration) {
        if (contest == null) return;

        adapter.updateLoadingState(true);

        // An existing presenter's vote listener is disconnected before the reload.
        if (contestLoader != null) {
            contestLoader.disconnectVoteListener2();
        }

        if (contestLoader == null) {
            contestLoader = new ContestDataPresenter(getContext(), contest.getKey());
            contestLoader.sortOrder = ParticipantOrder.RUNNING_NUMBER;
            contestLoader.callback = new ContestParticipantWidgetBinder(this);
            contestLoader.request = new AppDataInterceptTask(this, 7);
        }

        Logger2.log("C-ParticipantWidget", "loadContestData(%s)", 0, false, cacheDuration);
        // The cache duration is stored on the presenter before load2 so this load uses it.
        contestLoader.cacheDurationMillis = cacheDuration;
        contestLoader.load2();
    }

    /**
     * With a layout manager already set, the first visible position is kept and scrolled back to
     * after the change; with none, a grid manager is created from the adapter using columnCount,
     * and the position stays 0. The adapter then gets the new span count and rebinds every item.
     */
    public final void updateLayoutColumns() {
        final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        int scrollRecycleIndex = 0;
        if (layoutManager != null) {
            scrollRecycleIndex = layoutManager.findFirstVisibleItemPosition();
        } else {
            Context context = getContext();
            GridLayoutManager gridLayoutManager = adapter.createGridLayoutManager(this.columnCount);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        adapter.spanCount = this.columnCount;
        recyclerView.scrollToPosition(scrollRecycleIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Three paths: with no contest the list is emptied; an announced contest shows only the info
     * card; otherwise the tab header and the participant items are rebuilt for the selected tab.
     */
    public final void updateContent() {
        final RecyclerView recyclerView = this.recyclerView;
        final ViewGroup swipeVoteContainer = this.swipeVoteContainer;
        final ParticipantCardLayout contestInfoView = this.contestInfoView;
        final ContestHeaderLayout tabLayout = this.tabLayout;
        final BelsatroContestData contest = this.contest;
        final ParticipantAdapter adapter = this.adapter;
        final ArrayList<BelsatroParticipantData> participants = this.participants;
        // With no contest the loading indicator is cleared and every item is removed.
        if (contest == null) {
            adapter.updateLoadingState(false);
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            return;
        }

        BelsatroContestData.ContestState contestState = BelsatroContestData.ContestState.getContestState(contest);
        // For an announced contest the list tab is clicked and shown before the whole tab strip is
        // hidden, and the info card becomes the only header at position 0.
        if (contestState == BelsatroContestData.ContestState.ANNOUNCED) {
            adapter.clearItems();
            adapter.clearHeaders();

            tabLayout.listButton.performClick();
            tabLayout.listButton.setVisibility(View.VISIBLE);
            tabLayout.updateTabHeaderVisibility();

            // Show the contest info card with the images of the first three participants
            BelsatroContestData announcedContest = this.contest;
            if (announcedContest != null && participants != null) {
                contestInfoView.setVisibility(View.VISIBLE);
                int size = participants.size();
                // The nested size checks fill up to three image slots; with two participants only
                // the first and second images are loaded and the third is left as it was.
                if (size >= 1) {
                    BelsatroUtil.image().getImageChooser(participants.get(0)).into(contestInfoView.firstImage);
                    if (size >= 2) {
                        BelsatroUtil.image().getImageChooser(participants.get(1)).into(contestInfoView.secondImage);
                        if (size >= 3) {
                            BelsatroUtil.image().getImageChooser(participants.get(2)).into(contestInfoView.thirdImage);
                        }
                    }
                }
                contestInfoView.titleText.setText(announcedContest.getTitle());
                contestInfoView.descriptionText.setText(announcedContest.getText());
                contestInfoView.timeView.setTextColor(Color.WHITE);
                Date now = new Date();
                Date start = announcedContest.getContestConfig().getStart();
                // A countdown to the start is shown only when the start time is still in the
                // future; its prefix is a string resource followed by a line break.
                if (start != null && start.after(now)) {
                    contestInfoView.timeView.setVisibility(View.VISIBLE);
                    contestInfoView.timeView.setPrefix(BelsatroSdk.getStringRes(2131951747) + System.lineSeparator());
                    contestInfoView.timeView.setEndTime(announcedContest.getContestConfig().getStart());
                } else {
                    contestInfoView.timeView.setVisibility(View.GONE);
                }
            } else {
                contestInfoView.setVisibility(View.INVISIBLE);
            }
            adapter.addHeader(contestInfoView, 0);

            tabLayout.setVisibility(View.GONE);

            adapter.notifyDataSetChanged();
            return;
        } else {
            this.tabLayout.setVisibility(View.VISIBLE);
        }

        // Each button's visibility change is followed by updateTabHeaderVisibility so the header
        // reflects it.
        boolean voteCountHidden = contest.isVotesHidden();
        tabLayout.listButton.setVisibility(voteCountHidden ? View.GONE : View.VISIBLE);
        tabLayout.updateTabHeaderVisibility();

        boolean gridHidden = contest.getContestConfig().isGridHidden();
        tabLayout.gridButton.setVisibility(gridHidden ? View.GONE : View.VISIBLE);
        tabLayout.updateTabHeaderVisibility();

        // The swipe tab is offered only while the contest runs and its skin type is "swipe".
        boolean swipeButtonIsVisible = contest.isRunning() && "swipe".equals(contest.getSkinType());
        tabLayout.swipeButton.setVisibility(swipeButtonIsVisible ? View.VISIBLE : View.GONE);
        tabLayout.updateTabHeaderVisibility();

        // After clearHeaders the tab layout is the only header, at position 0.
        adapter.clearHeaders();
        adapter.addHeader(tabLayout, 0);

        // The previous swipe view is removed from the container first, because Android throws when
        // adding a view that already has a parent.
        if (swipeVoteView != null) {
            swipeVoteContainer.removeView(swipeVoteView);
        }

        // In swipe mode the swipe view is reused or created, filled through a contest cache
        // request whose callback is a SwipeVoteCallback, and pull-to-refresh is turned off; every
        // other mode turns it back on.
        if (tabLayout.tabHeader.getSelectedId() == tabLayout.swipeButton.getId()) {
            if (getContext() != null) {
                if (swipeVoteView == null) swipeVoteView = new ContestVoteLayout(getContext());
                swipeVoteView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            swipeVoteContainer.addView(swipeVoteView);

            // Request the swipe vote content of this contest
            ContestVoteLayout voteView = swipeVoteView;
            String contestKey = this.contest.getKey();
            Logger2.log("SwipeVoteView", "updateContent: %s", 0, false, contestKey);
            CacheEntry contestRequest = CacheFactory.contestHelper(contestKey);
            contestRequest.dataCallback = new SwipeVoteCallback(voteView, 0);
            contestRequest.loadData();

            recyclerView.scrollToPosition(0);
            setRefreshEnabled(false);
        } else {
            setRefreshEnabled(true);
        }

        adapter.contest = this.contest;
        this.contest.getKey();

        // When the second tab is not selected, the grid button is visible and list is not the
        // selected tab, the items are only cleared; otherwise they are rebuilt below.
        if (!tabLayout.isSecondTabSelected() &&
                tabLayout.gridButton.getVisibility() != GONE &&
                tabLayout.tabHeader.getSelectedId() != tabLayout.listButton.getId()) {
            adapter.clearItems();
        } else if (this.contest != null) {
            // Only on the first fill: a contest that is not running and shows its votes is
            // switched to list mode and scrolled to position 1, just past the header.
            if (this.initialLoadDone == null && !this.contest.isRunning() && !this.contest.isVotesHidden()) {
                tabLayout.listButton.performClick();
                tabLayout.listButton.setVisibility(View.VISIBLE);
                tabLayout.updateTabHeaderVisibility();

                recyclerView.smoothScrollToPosition(1);
            }

            this.initialLoadDone = true;

            adapter.clearItems();

            if (participants != null) {
                // -1 means no limit; otherwise the contest config caps how many participants are
                // inserted.
                int loadLimit = -1;
                if (this.contest != null)
                    loadLimit = this.contest.getContestConfig().getLimitResultAmount();

                // 0 when the second tab is selected, -1 when the grid button is visible and list
                // is not selected, otherwise 1; the same value drives sorting and each insertItem
                // call.
                int voteListCount = tabLayout.isSecondTabSelected() ? 0 :
                        (tabLayout.gridButton.getVisibility() != GONE &&
                                tabLayout.tabHeader.getSelectedId() != tabLayout.listButton.getId()) ?
                                -1 : 1;

                VoteService.sortParticipants(this.contest, participants, voteListCount);

                for (int i = 0; i < participants.size(); i++) {
                    // The loop stops at the limit unless the second tab is selected or there is no
                    // limit; with a limit of 3 and 10 participants, indices 0, 1 and 2 are
                    // inserted.
                    if (!(tabLayout.isSecondTabSelected() || loadLimit == -1 || i < loadLimit)) {
                        break;
                    }
                    BelsatroParticipantData participant = participants.get(i);
                    // Unless the mode value is -1, lastRefreshTime is raised to the largest total
                    // vote count seen; counts 5, 12 and 8 leave it at 12 when it started lower.
                    long currentTime = participant.getVoteCountData().getTotalVoteCount();
                    if (voteListCount != -1 && adapter.lastRefreshTime < currentTime) {
                        adapter.lastRefreshTime = currentTime;
                    }
                    adapter.insertItem(adapter.items.size(), participant.getKey(),
                            participant, voteListCount);
                }
            }

            BelsatroContestData tokenContest = this.contest;
            if (tokenContest != null) {
                SdkConfig config = BelsatroSdk.instance.sdkConfig;
                String tokenKey = tokenContest.getKey();
                String nextToken;
                if (tokenKey == null) {
                    config.logError("empty listID when getting next token");
                    nextToken = null;
                } else {
                    // The next-page token is looked up in settingsMap under the hash code of the
                    // contest key; a null key logs an error and yields no token.
                    nextToken = (String) config.settingsMap.get(tokenKey.hashCode());
                }
                adapter.nextKey = nextToken;
                // The loading state is set only when there is both a token and a loadMoreRef.
                if (nextToken != null && adapter.loadMoreRef != null) {
                    adapter.updateLoadingState(true);
                }
            }
            adapter.updateLoadingState(false);
            adapter.notifyDataSetChanged();
        }

        // This lookup runs on every non-announced path, including the one where the items were
        // only cleared, so adapter.nextKey is always set before the final rebind.
        SdkConfig sdkConfig = BelsatroSdk.instance.sdkConfig;
        String contestKey = this.contest.getKey();
        String nextKey;
        if (contestKey == null) {
            sdkConfig.logError("empty listID when getting next token");
            nextKey = null;
        } else {
            nextKey = (String) sdkConfig.settingsMap.get(contestKey.hashCode());
        }
        adapter.nextKey = nextKey;

        if (nextKey != null && adapter.loadMoreRef != null) {
            adapter.updateLoadingState(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (contestLoader != null)
            contestLoader.connectVoteListener2();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (contestLoader != null)
            contestLoader.disconnectVoteListener2();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int selectedColumnCount = this.getColumnCount();
        if (columnCount != selectedColumnCount) {
            columnCount = selectedColumnCount;
            updateLayoutColumns();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        int selectedColor = BelsatroUtil.color().getContrastColor(color);
        int unSelectedColor = BelsatroUtil.color().adjustAlpha(selectedColor, 0.7f);
        tabLayout.tabHeader.selectedColor = selectedColor;
        tabLayout.tabHeader.selectTab(tabLayout.tabHeader.selectedId);
        tabLayout.tabHeader.unselectedColor = unSelectedColor;
        tabLayout.tabHeader.selectTab(tabLayout.tabHeader.selectedId);
        BelsatroUtil.color().setupSpinnerColor(progressBar, selectedColor);
    }

    public void setHeader(View view) {
        tabLayout.setCustomHeader(view);
    }

    /**
     * updateContent also turns this off in swipe mode and on in the other modes.
     */
    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
