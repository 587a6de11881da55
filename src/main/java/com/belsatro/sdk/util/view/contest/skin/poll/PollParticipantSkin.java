/*
 * Builds a poll participant card from an image, a title and a vote button. createView flattens the
 * vote button and registers one component for each of the three views. onUpdate only re-enables
 * auto-sizing on the title; the registered components handle the rest.
 */
package com.belsatro.sdk.util.view.contest.skin.poll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.R.ViewIds;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteButton;

public class PollParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private TextView nameTextView;
    private BelsatroVoteButton voteButton;

    @Override
    protected View createView(Context context) {
        // The root is null, so LayoutInflater ignores attachToRoot and returns the inflated layout
        // unattached.
        rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_poll, null, true);

        voteButton = rootView.findViewById(ViewIds.poll_participant_skin_vote_button);
        nameTextView = rootView.findViewById(ViewIds.poll_participant_skin_text);
        // Elevation is set to zero once here so the vote button lies flat inside the card.
        voteButton.setCardElevation(0);

        registerComponent(new ParticipantSkinImage(rootView.findViewById(ViewIds.poll_participant_skin_image)));
        registerComponent(new ParticipantSkinTitle(nameTextView));
        registerComponent(new ParticipantSkinVoteButton(voteButton));

        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        // Type 1 is TextViewCompat's uniform auto-size mode. It is applied again on each update so
        // long titles shrink to fit the text view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(nameTextView, 1);
    }

}
