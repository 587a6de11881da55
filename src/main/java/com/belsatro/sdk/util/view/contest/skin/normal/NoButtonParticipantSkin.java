/*
 * Shows a participant card without a vote button, marking the chosen participant with an animated
 * label and a border on the image. createView finds the image and "my choice" label once and
 * registers image, label and title components on them. onUpdate plays the label animation once for
 * each change into the voted state and picks the image border from the contest's and the
 * participant's vote totals.
 */
package com.belsatro.sdk.util.view.contest.skin.normal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.R.ViewIds;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinMyChoiceLabel;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;

public class NoButtonParticipantSkin extends AbstractParticipantSkin {

    private static final int ANIMATION_DURATION = 300;

    private View rootView;
    private ImageView myChoiceLabel;
    /**
     * Set after the label animation has played and cleared when the participant is no longer
     * voted. This stops the animation restarting on every update while the vote holds.
     */
    private boolean myChoiceAnimated;
    private ImageView imageView;

    @Override
    protected View createView(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.participant_skin_no_button, null, false);

        int image_view_id = ViewIds.participant_skin_default_image;
        int my_choice_view_id = ViewIds.participant_skin_default_my_choice;
        // The image and label views are stored here and also passed to their components, so the
        // skin and the components act on the same views.
        imageView = rootView.findViewById(image_view_id);
        myChoiceLabel = rootView.findViewById(my_choice_view_id);

        registerComponent(new ParticipantSkinImage(rootView.findViewById(image_view_id)));
        registerComponent(new ParticipantSkinMyChoiceLabel(rootView.findViewById(my_choice_view_id)));
        registerComponent(new ParticipantSkinTitle(rootView.findViewById(ViewIds.participant_skin_default_title)));

        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData data) {
        if (participant.hasVoted()) {
            if (!myChoiceAnimated) {
                // The label starts invisible at 1.4× scale and grows back to full size over 300
                // ms. The overshoot interpolator makes it pass its final size briefly before
                // settling.
                myChoiceLabel.setAlpha(0.0f);
                myChoiceLabel.setScaleX(1.4f);
                myChoiceLabel.setScaleY(1.4f);
                myChoiceLabel.animate()
                        .alpha(1.0f)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(ANIMATION_DURATION)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                myChoiceAnimated = true;
            }
        } else {
            myChoiceAnimated = false;
        }

        // Once the user has cast a vote in the contest, the chosen participant gets the choice
        // border and every other participant gets the other border. With no votes, the background
        // is cleared to transparent, which also replaces any border drawable.
        if(data.getMyTotalVotes() >= 1) {
            if(participant.getMyTotalVotes() >= 1) {
                imageView.setBackgroundResource(R.drawable.my_choice_border);
            } else {
                imageView.setBackgroundResource(R.drawable.nope_border);
            }
        } else {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
