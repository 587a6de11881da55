/*
 * Shows contest participants one above another at full width, reusing participant views across
 * populate calls and tying a presenter's vote listeners to pause and resume. The static populate
 * clears the view and walks slot indexes. At each index it reuses the PollItemHolder or creates
 * one, adds it straight to this layout, and binds it with the poll's style as a parent style.
 * onResume attaches fresh PollEventListener instances and loads only when contestKey is non-empty;
 * onPause detaches them.
 */
package com.belsatro.sdk.util.view.reaction;

import lifecycleview.LifecycleLinearLayout;

import app.contest.vote.ContestDataPresenter;

import voting.PollEventListener;
import voting.PollItemHolder;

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

public class BelsatroInlineVotingPollView extends LifecycleLinearLayout {
    public static final int DEFAULT_VALUE = 0;
    public final ArrayList<PollItemHolder> items = new ArrayList<>();
    public final int margin = BelsatroSdk.getDimensionRes(R.dimen.belsatro_default_grid_vote_margin);
    public final ProgressBar loadingSpinner;

    public ContestDataPresenter presenter;
    public String contestKey;
    public BelsatroStyle style;

    public BelsatroInlineVotingPollView(Context context, AttributeSet attr) {
        super(context, attr);
        setLogTag("C-InlineVotePoll");

        // Inflates the same layout as the grid view and takes the spinner from it.
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_inline_voting_grid_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        loadingSpinner = findViewById(R.id.loadingSpinner);
        BelsatroUtil.color().setupSpinnerColor(loadingSpinner, BelsatroSdk.getColorRes(R.color.belsatro_primary_color_on_normal));
    }

    public static void populate(BelsatroInlineVotingPollView poll, BelsatroContestData contestData, List<BelsatroParticipantData> data) {
        // Removes every child, including the layout inflated in the constructor.
        poll.removeAllViews();

        if(data != null) {

            float count = data.size();
            int rows = (int) Math.ceil(count / 2.0f);
            int columns = 2;

            Logger2.log("C-InlinePollView", "participants[%s] rows[%s]", 0, false, count, rows);

            // The loop runs to rows * 2 even though items are not paired: for 3 participants, rows
            // = ceil(1.5) = 2, so slots 0 to 2 are filled and slot 3 adds nothing.
            for(int rowIndex = 0; rowIndex < (rows * columns); ++rowIndex) {

                BelsatroParticipantData participantData = null;
                if(data.size() > rowIndex) {
                    participantData = data.get(rowIndex);
                }

                PollItemHolder itemHolder = null;
                if(rowIndex < poll.items.size()) {
                    itemHolder = poll.items.get(rowIndex);
                }

                // Width matches the parent; in this vertical layout the weight 1.0 shares spare
                // height among the items.
                LinearLayout.LayoutParams itemContainerParam = new LinearLayout.LayoutParams(-1, -2, 1.0f);

                if(participantData != null) {
                    if(itemHolder == null) {

                        BelsatroParticipantView view = new BelsatroParticipantView(poll.getContext());

                        itemHolder = new PollItemHolder(view);
                        poll.items.add(itemHolder);
                    }

                    View itemView = itemHolder.itemView;
                    ViewParent parent = itemView.getParent();
                    // A reused view may still belong to a parent detached earlier, and a view that
                    // has a parent cannot be added again.
                    if(parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(itemView);
                    }

                    itemHolder.participantKey = participantData.getKey();

                    itemContainerParam.setMargins(poll.margin, poll.margin, poll.margin, poll.margin);
                    // Items go directly into this layout, not into rows.
                    poll.addView(itemView, itemContainerParam);

                    if(poll.getContext() != null) {
                        ITEM_BIND: {
                            {

                                String selector = "poll_text";
                                BelsatroStyle style = poll.style;

                                // Unlike the grid, the style reaches the participant's style
                                // engine as a parent style under "parent", and bindLoading gets
                                // the "poll_text" selector.
                                itemHolder.participantView.styleEngine.addParentStyle("parent", style);
                                itemHolder.participantView.bindLoading(contestData, participantData, selector);

                            }

                            String key = participantData.getKey();
                            // The view is shown only while the holder's key equals this
                            // participant's key after binding.
                            if(!TextUtils.equals(itemHolder.participantKey, key)) {
                                itemView.setVisibility(GONE);
                                break ITEM_BIND;
                            } else {
                                itemView.setVisibility(VISIBLE);
                            }
                        }

                    } else {
                        // Without a context the holder is not bound; its key is cleared and the
                        // view hidden.
                        itemHolder.participantKey = null;
                        itemView.setVisibility(View.GONE);
                    }

                }
            }

        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        log("Observer: onPause()");

        // Nulling both callbacks after disconnecting leaves the presenter holding no listener for
        // this view while paused.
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
            // Listeners are set and connected before load2 so its results can reach them.
            if(presenter != null) {
                presenter.callback = new PollEventListener(this, 0);
                presenter.updateListener = new PollEventListener(this, 0);
                presenter.connectVoteListener2();
            }

            // With no context, the cached holders and children are dropped instead of loading.
            if(getContext() == null) {
                items.clear();
                removeAllViews();
            } else if(presenter != null) {
                // presenter is null-checked on this path as well.
                presenter.load2();
            }
        }
    }
}
