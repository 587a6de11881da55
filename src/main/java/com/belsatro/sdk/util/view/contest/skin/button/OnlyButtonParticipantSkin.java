/*
 * Builds a participant view with only a vote button and a vote count, inflated from its own
 * layout. createView inflates the layout, looks up the button and the count text, and wraps each
 * in a skin component registered with the base skin. onUpdate then makes the button visible.
 * createView must run before onUpdate, because onUpdate reads the voteButton field that createView
 * assigns.
 */
package com.belsatro.sdk.util.view.contest.skin.button;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteButton;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCount;

public class OnlyButtonParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private BelsatroVoteButton voteButton;

    @Override
    protected View createView(Context context) {
        // Inflated with no parent, so the returned root is the layout's own top view, which is
        // handed back for the caller to place.
        rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_only_button, null, true);

        voteButton = rootView.findViewById(R.ViewIds.participant_skin_only_button_vote_button);
        registerComponent(new ParticipantSkinVoteButton(voteButton));

        TextView voteCountText = rootView.findViewById(R.ViewIds.participant_skin_only_button_vote_count_text);
        // Black replaces the count component's white default. A style text color can still
        // override it in that component's onUpdateStyle.
        registerComponent(new ParticipantSkinVoteCount(voteCountText).setDefaultTextColor(Color.BLACK));

        return rootView;
    }

    @Override
    public void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        // Only changes visibility here. The button's content and click handling come from the
        // registered vote button component.
        voteButton.setVisibility(View.VISIBLE);
    }
}
