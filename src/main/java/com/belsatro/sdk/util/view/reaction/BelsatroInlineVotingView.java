/*
 * Shows contest participants as equally sized cards in a container, reusing participant views
 * across populate calls. The static populate clears the container and reuses the ItemHolder at
 * each participant's index or creates one. A new card is sized from the style's height, then each
 * card is added with side margins and bound with the view's style as a parent style. Pause and
 * resume go through a LifecycleHelper whose callbacks are InlineVotingRunnable instances.
 * presenter, contestKey and style are set from outside.
 */
package com.belsatro.sdk.util.view.reaction;

import app.contest.vote.ContestDataPresenter;

import app.contest.vote2.InlineVotingRunnable;
import voting.ItemHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import helper.LifecycleHelper;

import belsatro.sdk.core.BelsatroSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BelsatroInlineVotingView extends BelsatroLifecycleFrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public final ArrayList<ItemHolder> items = new ArrayList<>();
    public final LinearLayout container;
    public final ProgressBar loadingSpinner;

    public ContestDataPresenter presenter;
    public String contestKey;
    public BelsatroStyle style;

    public BelsatroInlineVotingView(Context context, AttributeSet attr) {
        super(context, attr);
        // The helper gets this view only through a WeakReference; the resume and pause callbacks
        // are built with 0 and 1 respectively.
        LifecycleHelper lifecycleHelper = new LifecycleHelper(new WeakReference<>(this));
        lifecycleHelper.onResumeCallback = new InlineVotingRunnable(this, 0);
        lifecycleHelper.onPauseCallback = new InlineVotingRunnable(this, 1);
        setLogTag("CInlineVotingView");
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_inline_voting_full_width_layout, this, true);

        container = findViewById(R.id.container);
        loadingSpinner = findViewById(R.id.votingLoadingSpinner);

    }

    public static void populate(BelsatroInlineVotingView fullVoting, BelsatroContestData contestData, List<BelsatroParticipantData> data) {
        // Only the container's children are cleared, not this view's own children.
        fullVoting.container.removeAllViews();

        if(data != null) {
            int itemIndex = 0;
            for(BelsatroParticipantData entityData : data) {

                ItemHolder itemHolder = null;
                if(itemIndex < fullVoting.items.size()) {
                    itemHolder = fullVoting.items.get(itemIndex);
                }

                if(itemHolder == null) {
                    BelsatroParticipantView view = new BelsatroParticipantView(fullVoting.getContext());

                    itemHolder = new ItemHolder(view);
                    fullVoting.items.add(itemHolder);

                    // Height is the style's height converted from dp to px; a missing style or a
                    // non-positive result falls back to the default card height dimension.
                    int height;
                    if(fullVoting.style != null) {
                        height = BelsatroUtil.view().dpToPx(fullVoting.style.getHeight());
                    } else {
                        height = 0;
                    }
                    if(height <= 0) {
                        height = fullVoting.getResources().getDimensionPixelSize(R.dimen.belsatro_vote_card_default_height);
                    }

                    // Width keeps a fixed ratio to height: a height of 300 px gives (int) (300 *
                    // 0.64) = 192 px.
                    int width = (int) (height * 0.64);

                    // Size is set only when the holder is created, so a reused card keeps its
                    // first size even if the style changes later.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if(params == null) {
                        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    } else {
                        params.width = width;
                        params.height = height;
                    }
                }

                View itemView = itemHolder.itemView;
                ViewParent parent = itemView.getParent();
                // Views that were in the container were already detached by removeAllViews above;
                // this call only detaches the view from the container.
                if(parent != null) {
                    fullVoting.container.removeView(itemView);
                }

                // Margins are set on the left and right only; top and bottom stay zero.
                int defaultVoteItemMargin = BelsatroSdk.getDimensionRes(R.dimen.belsatro_default_grid_vote_margin);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-2, -2);
                itemParams.rightMargin = defaultVoteItemMargin;
                itemParams.leftMargin = defaultVoteItemMargin;

                fullVoting.container.addView(itemView, itemParams);
                itemHolder.participantKey = entityData.getKey();

                if(fullVoting.getContext() != null) {
                    ITEM_BIND: {
                        {

                            String selector = "reaction_style";
                            BelsatroStyle style = fullVoting.style;

                            // The style reaches the participant's style engine as a parent style
                            // under "parent", and bindLoading gets the "reaction_style" selector.
                            itemHolder.participantView.styleEngine.addParentStyle("parent", style);
                            itemHolder.participantView.bindLoading(contestData, entityData, selector);

                        }

                        String key = entityData.getKey();
                        // The card is shown only while the holder's key equals this participant's
                        // key after binding.
                        if(!TextUtils.equals(itemHolder.participantKey, key)) {
                            itemView.setVisibility(GONE);
                            break ITEM_BIND;
                        } else {
                            itemView.setVisibility(VISIBLE);
                        }
                    }

                } else {
                    // Without a context the card is not bound; its key is cleared and it is
                    // hidden.
                    itemHolder.participantKey = null;
                    itemView.setVisibility(View.GONE);
                }

                // itemIndex pairs the i-th participant with the i-th cached holder on each call.
                itemIndex++;
            }

        }

    }
}
