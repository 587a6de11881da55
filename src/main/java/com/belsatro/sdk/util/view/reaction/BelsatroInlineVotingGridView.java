/*
 * Lays out contest participants two per row in a vertical layout and ties a presenter's vote
 * listeners to pause and resume. The static populate clears the view and walks slot indexes. At
 * each index it reuses the GridItemHolder or creates one, inflates a new row at every even slot,
 * and binds each participant's view with the grid's style. presenter, contestKey and style are set
 * from outside. onResume attaches fresh listeners and asks the presenter to load only when
 * contestKey is non-empty; onPause detaches them.
 */
package com.belsatro.sdk.util.view.reaction;

import lifecycleview.LifecycleLinearLayout;

import app.contest.vote.ContestDataPresenter;

import voting.GridItemHolder;
import app.contest.vote2.ViewEventListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import logging.Logger2;

import belsatro.sdk.core.BelsatroSdk;

import java.util.ArrayList;
import java.util.List;

public class BelsatroInlineVotingGridView extends LifecycleLinearLayout {
    public static final int DEFAULT_VALUE = 0;
    /**
     * One holder per slot index, kept across populate calls so participant views are reused;
     * populate only appends to it, and onResume clears it when there is no context.
     */
    public final ArrayList<GridItemHolder> items = new ArrayList<>();
    public final int margin = BelsatroSdk.getDimensionRes(R.dimen.belsatro_default_grid_vote_margin);
    public final ProgressBar loadingSpinner;

    public ContestDataPresenter presenter;
    public String contestKey;
    public BelsatroStyle style;

    public BelsatroInlineVotingGridView(Context context, AttributeSet attr) {
        super(context, attr);
        setLogTag("C-InlineVoteGrid");

        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_inline_voting_grid_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        loadingSpinner = findViewById(R.id.loadingSpinner);
        BelsatroUtil.color().setupSpinnerColor(loadingSpinner, BelsatroSdk.getColorRes(R.color.belsatro_primary_color_on_normal));
    }

    /**
     * Example: 5 participants give count 5.0, rows = ceil(2.5) = 3 and 6 slots; rows are inflated
     * at slots 0, 2 and 4, slots 0 to 4 get participant views, and slot 5 gets a spacer.
     */
    public static void populate(BelsatroInlineVotingGridView grid, BelsatroContestData contestData, List<BelsatroParticipantData> data) {
        // This removes every child, including the layout inflated in the constructor, not only
        // earlier rows.
        grid.removeAllViews();

        if(data != null) {

            // count is a float so count / 2.0f is not truncated before Math.ceil rounds odd counts
            // up.
            float count = data.size();
            int rows = (int) Math.ceil(count / 2.0f);
            int columns = 2;

            Logger2.log("C-InlineGridView", "participants[%s] rows[%s]", 0, false, count, rows);

            LinearLayout row = null;

            for(int rowIndex = 0; rowIndex < (rows * columns); ++rowIndex) {

                BelsatroParticipantData participantData = null;
                if(data.size() > rowIndex) {
                    participantData = data.get(rowIndex);
                }

                GridItemHolder itemHolder = null;
                if(rowIndex < grid.items.size()) {
                    itemHolder = grid.items.get(rowIndex);
                }

                if(row == null || rowIndex % 2 == 0) {
                    row = (LinearLayout) LayoutInflater.from(grid.getContext()).inflate(R.layout.belsatro_inline_voting_grid_row_layout, grid, false);

                    ViewGroup.LayoutParams params = new LayoutParams(-1, -2);
                    grid.addView(row, grid.getChildCount(), params);
                }

                // Each slot wraps its content with weight 1.0, so the two slots in a row share the
                // row's spare width.
                LinearLayout.LayoutParams itemContainerParam = new LinearLayout.LayoutParams(-2, -2, 1.0f);

                if(participantData != null) {
                    if(itemHolder == null) {
                        BelsatroParticipantView view = new BelsatroParticipantView(grid.getContext());
                        itemHolder = new GridItemHolder(view);
                        grid.items.add(itemHolder);
                    }

                    View itemView = itemHolder.itemView;
                    // A reused view may still sit in a row detached by removeAllViews, and a view
                    // that has a parent cannot be added again, so it is removed first.
                    ViewParent parent = itemView.getParent();
                    if(parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(itemView);
                    }

                    itemHolder.participantKey = participantData.getKey();

                    itemContainerParam.setMargins(grid.margin, grid.margin, grid.margin, grid.margin);
                    row.addView(itemView, itemContainerParam);

                    if(grid.getContext() != null) {
                        ITEM_BIND: {
                            {

                                String selector = "default";
                                // The grid's style is applied directly with setStyle, and
                                // bindLoading gets the "default" selector.
                                BelsatroStyle style = grid.style;

                                itemHolder.participantView.setStyle(style);
                                itemHolder.participantView.bindLoading(contestData, participantData, selector);

                            }

                            String key = participantData.getKey();
                            // After binding, the view is shown only if the holder's key still
                            // equals this participant's key; otherwise it is hidden.
                            if(!TextUtils.equals(itemHolder.participantKey, key)) {
                                itemView.setVisibility(GONE);
                                break ITEM_BIND;
                            } else {
                                itemView.setVisibility(VISIBLE);
                            }
                        }

                    } else {
                        // Without a context nothing is bound; the key is cleared and the view
                        // hidden.
                        itemHolder.participantKey = null;
                        itemView.setVisibility(View.GONE);
                    }

                } else {
                    // For an odd count, an empty view fills the second slot of the last row so the
                    // last participant keeps half the width.
                    View spaceView = new View(grid.getContext());
                    row.addView(spaceView, itemContainerParam);
                }
            }

        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        log("Observer: onPause()");

        // Disconnecting and nulling both callbacks leaves the presenter with no listener pointing
        // at this view while paused.
        if(presenter != null) {
            presenter.disconnectVoteListener2();
            presenter.callback = null;
            presenter.updateListener = null;
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        log("Observer: onResume()");

        if(!TextUtils.isEmpty(contestKey)) {
            // Listeners are set and connected before load2 so the load's results can reach them;
            // new ViewEventListener instances are made on each resume.
            if(presenter != null) {
                presenter.callback = new ViewEventListener(this, 0);
                presenter.updateListener = new ViewEventListener(this, 0);
                presenter.connectVoteListener2();
            }

            // With no context, the cached holders and all children are dropped instead of loading.
            if(getContext() == null) {
                items.clear();
                removeAllViews();
            } else if(presenter != null) {
                // This branch checks presenter for null, like the block above.
                presenter.load2();
            }
        }
    }
}
