/*
 * Builds a contest participant card from an inflated layout and registers its running number
 * label, image, title, my-choice label, free and gold vote stars and vote button as components of
 * the base skin. On each update it binds a click on the whole card to the given participant.
 * createView has to run before onUpdate, because onUpdate uses the root view and vote button that
 * createView stores in fields.
 */
package com.belsatro.sdk.util.view.contest.skin.rounded;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinMyChoiceLabel;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinRunningNumber;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteButton;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCountStar;

public class RoundedParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private TextView runningNumberLabel;
    private BelsatroVoteButton voteButton;

    @Override
    protected View createView(Context context) {
        // Inflated with no parent and without attaching, so the root is not added to any view
        // group here and is only returned to the caller.
        rootView = LayoutInflater.from(context).inflate(R.layout.participant_skin_rounded, null, false);

        runningNumberLabel = rootView.findViewById(R.id.participant_skin_running_number);
        voteButton = rootView.findViewById(R.id.participant_skin_rounded_vote_button);

        // The gray default is read from the context's resources once, when the view is built, and
        // is not re-read on later updates.
        registerComponent(new ParticipantSkinRunningNumber(runningNumberLabel).setDefaultTextColor(context.getResources().getColor(R.color.belsatro_gray)));
        registerComponent(new ParticipantSkinImage(rootView.findViewById(R.id.participant_skin_rounded_image)).setDefaultImageModifier(3));
        registerComponent(new ParticipantSkinTitle(rootView.findViewById(R.id.participant_skin_name_text)).setDefaultTextColor(Color.WHITE));
        registerComponent(new ParticipantSkinMyChoiceLabel(rootView.findViewById(R.id.participant_skin_rounded_my_choice)));
        registerComponent(new ParticipantSkinVoteCountStar(rootView.findViewById(R.id.participant_skin_rounded_free_vote_star), rootView.findViewById(R.id.participant_skin_rounded_gold_vote_star)));
        registerComponent(new ParticipantSkinVoteButton(voteButton));

        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant content, BelsatroContestData extra) {
        // A new listener is set on every update and replaces the previous one, so a click always
        // carries the participant from the latest update.
        rootView.setOnClickListener(new OnBelsatroContentClick().setData(content));
        // Runs on every update, so the vote count on the button stays hidden in this skin.
        voteButton.setVoteCountVisible(false);
    }
}
