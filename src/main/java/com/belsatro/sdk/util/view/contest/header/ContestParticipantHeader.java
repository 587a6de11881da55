package com.belsatro.sdk.util.view.contest.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.contest.result.ContestResultsView;

import compat.ColorCompat;

/**
 * Header above the contest participant list. It holds three selectable buttons (swipe, grid,
 * results), a results statistics panel and a slot for a caller-supplied custom header view.
 */
public class ContestParticipantHeader extends FrameLayout {
    /**
     * Persists if tab layout should be hidden or visible
     */
    public static final String TAB_LAYOUT_HIDDEN = "intent_keys_tab_layout_hidden";

    private ImageButton toggleSwipe;
    private ImageButton toggleGrid;
    private ImageButton toggleResults;

    private ContestResultsView contestResultsView;
    private ContestTabHeader tabHeader;

    private ViewGroup customHeaderLayout;

    public ContestParticipantHeader(Context context) {
        super(context);
        init();
    }

    public ContestParticipantHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestParticipantHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Grid is not checked because it can never be hidden through this class. The tab bar is only
     * worth showing when there is more than one mode to pick from.
     */
    private void checkTabBarVisibility() {
        //Hide entire tab layout if both swipe and results buttons are hidden
        if (toggleSwipe.getVisibility() == View.VISIBLE || toggleResults.getVisibility() == View.VISIBLE) {
            tabHeader.setVisibility(View.VISIBLE);
        } else {
            tabHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Every constructor runs this. The findViewById casts assume the inflated layout holds these
     * ids with these types, otherwise a ClassCastException or a later NullPointerException
     * follows.
     */
    private void init() {
        //Inflate layout
        LayoutInflater.from(getContext()).inflate(R.layout.contest_participant_recycler_header, this, true);

        //Find views
        customHeaderLayout = (ViewGroup) findViewById(R.ViewIds.contest_participant_header_custom_layout);
        contestResultsView = (ContestResultsView) findViewById(R.ViewIds.contest_result_statistics_view);
        tabHeader = (ContestTabHeader) findViewById(R.ViewIds.contest_tab_header);
        toggleSwipe = (ImageButton) findViewById(R.ViewIds.gig_header_toggle_swipe_button);
        toggleGrid = (ImageButton) findViewById(R.ViewIds.gig_header_toggle_grid_button);
        toggleResults = (ImageButton) findViewById(R.ViewIds.gig_header_toggle_results_button);

        // Colors are set before any tab is added or selected, so the first select call already
        // paints with them.
        tabHeader.setSelectedColor(ColorCompat.getColor(getContext(), R.color.belsatro_primary));
        tabHeader.setDeselectedColor(ColorCompat.getColor(getContext(), R.color.belsatro_light_gray));

        //Add buttons that should be selectable
        tabHeader.addTab(toggleSwipe);
        // Buttons must be added to the tab header before select is called, or the grid id has
        // nothing to match against.
        tabHeader.addTab(toggleGrid);
        tabHeader.addTab(toggleResults);

        //By default select the grid
        tabHeader.select(toggleGrid.getId());

        //Visibility etc
        tabHeader.setVisibility(BelsatroSettings.getInstance().loadBoolean(TAB_LAYOUT_HIDDEN, false) ? View.GONE : View.VISIBLE);

        // Runs after the default selection, so the custom header starts visible because grid is
        // selected.
        updateCustomHeader();
    }

    /**
     * Update the custom header visibility based on currently selected button.
     * Only grid and results buttons should show it
     */
    private void updateCustomHeader() {
        // Swipe mode hides the custom header. The header stays hidden even when no custom view was
        // set, because it is an empty container either way.
        if(tabHeader.getSelectedId() != toggleGrid.getId() && tabHeader.getSelectedId() != toggleResults.getId()) {
            customHeaderLayout.setVisibility(View.GONE);
        } else {
            customHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same results view instance for the lifetime of this header, found once in init.
     */
    public ContestResultsView getContestResultsView() {
        return contestResultsView;
    }

    // Return true if grid button was selected
    public boolean isGridSelected() {
        return tabHeader.getSelectedId() == toggleGrid.getId();
    }

    /**
     * Returns true if results button was selected
     */
    public boolean isResultsSelected() {
        return tabHeader.getSelectedId() == toggleResults.getId();
    }

    /**
     * Returns true if results or grid button is selected. In other words if contest participants are shown
     */
    public boolean isShowingParticipants() {
        return isGridSelected() || isResultsSelected();
    }

    /**
     * Grid, results and swipe are compared against the tab header's single selected id, so at most
     * one of these returns true.
     */
    public boolean isSwipeSelected() {
        return tabHeader.getSelectedId() == toggleSwipe.getId();
    }

    /**
     * Set custom header view
     */
    public void setCustomHeader(View view) {
        // Replaces any earlier custom view. Passing null just empties the slot.
        customHeaderLayout.removeAllViews();
        if(view != null) {
            // Match width and wrap height so the custom view spans the header and grows with its
            // own content.
            customHeaderLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateCustomHeader();
    }

    /**
     * Set result filter listener that is notified when user selects a filter
     */
    public void setResultsFilterListener(ContestResultsView.ResultFilterListener listener) {
        // Removing first keeps the listener from being registered twice. Listeners set earlier
        // stay registered, so this adds a listener rather than replacing one.
        this.contestResultsView.removeListener(listener);
        this.contestResultsView.addListener(listener);
    }

    /**
     * Set listener that is notified whenever a tab is selected
     */
    public void setTabHeaderSelectionListener(ContestTabHeader.SelectionListener listener) {
        tabHeader.setSelectionListener(listener);
    }

    /**
     * Show/Hide results button
     */
    public void showResults(boolean visible) {
        toggleResults.setVisibility(visible ? View.VISIBLE : View.GONE);
        checkTabBarVisibility();
    }

    /**
     * Show/Hide swipe button
     */
    public void showSwipe(boolean visible) {
        toggleSwipe.setVisibility(visible ? View.VISIBLE : View.GONE);
        checkTabBarVisibility();
    }

    /**
     * Switch to grid view
     */
    public void toggleGrid() {
        toggleGrid.performClick();
    }

    /**
     * The button is clicked before it is made visible, so a hidden results tab becomes visible and
     * is also chosen.
     */
    public void toggleResults() {
        toggleResults.performClick();
        showResults(true);
    }

    /**
     * Same as toggleResults: selecting swipe also reveals its button and rechecks the tab bar.
     */
    public void toggleSwipe() {
        toggleSwipe.performClick();
        showSwipe(true);
    }

    /**
     * Update the custom header visibility based on current state of the layout
     */
    public void update() {
        updateCustomHeader();
    }
}
