/*
 * Builds and refreshes a card-style view for one participant in a reaction contest. createView
 * inflates the layout and caches its child views. It registers components that bind the vote
 * control, image, title and vote count, and prepares two animators. Each onUpdate plays a
 * card-lift and image-bounce animation once when the participant turns voted, tracked by
 * isAnimating, then setVotedStatus restyles colours, typefaces, elevation and opacity. onUpdate
 * relies on the fields createView sets, so createView has to run first.
 */
package com.belsatro.sdk.util.view.contest.skin.reaction;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.skin.AbstractParticipantSkin;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinImage;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinTitle;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteComponent;
import com.belsatro.sdk.util.view.contest.skin.component.ParticipantSkinVoteCount;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class ReactionParticipantSkin extends AbstractParticipantSkin {

    private View rootView;
    private View voteButton;
    private CardView cardView;
    private BelsatroModifiableImageView participantImage;
    private TextView participantText;
    private TextView voteCountText;
    private Animator bounceAnimator;
    private ValueAnimator cardElevationAnimator;
    /**
     * True from the update on which the voted animations start until an update shows the
     * participant as not voted, so repeated voted updates do not replay them.
     */
    private boolean isAnimating;

    @Override
    protected View createView(Context context) {
        // Inflated without a parent and not attached; the root is kept because setVotedStatus
        // later reads its context and changes its alpha.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.reaction_participant_skin, null, false);
        this.cardView = rootView.findViewById(R.id.inline_contest_card_view);
        this.participantImage = rootView.findViewById(R.id.inline_contest_row_image);
        this.participantText = rootView.findViewById(R.id.inline_contest_participant_text);
        this.voteCountText = rootView.findViewById(R.id.inline_contest_row_count);
        this.voteButton = rootView.findViewById(R.id.inline_contest_button);

        registerComponent(new ParticipantSkinVoteComponent(this.voteButton));
        registerComponent(new ParticipantSkinImage(this.participantImage).setDefaultScaleType(ImageView.ScaleType.FIT_CENTER));
        registerComponent(new ParticipantSkinTitle(this.participantText));
        registerComponent(new ParticipantSkinVoteCount(this.voteCountText).setDefaultTextColor(Color.WHITE));

        // Loaded once and aimed at the image here, so startBounceAnimation only has to restart it.
        bounceAnimator = AnimatorInflater.loadAnimator(context, R.animator.inline_voting_image_bounce_animator);
        bounceAnimator.setTarget(participantImage);

        // Raises the card from 0 to 4 dp over 400 ms, the same 4 dp that setVotedStatus gives a
        // voted card.
        this.cardElevationAnimator = ValueAnimator.ofFloat(0, BelsatroUtil.view().dpToPx(4)).setDuration(400);
        this.cardElevationAnimator.addUpdateListener(valueAnimator -> {
            Object animatedValue = valueAnimator.getAnimatedValue();
            // The animated value is checked to be a Number before the cast, so any other value
            // type is skipped instead of throwing.
            if (animatedValue instanceof Number) {
                float elevation = ((Number) animatedValue).floatValue();
                cardView.setCardElevation(elevation);
                cardView.postInvalidate();
            }
        });

        return rootView;
    }

    @Override
    protected void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData) {
        // The animations fire only on the update where hasVoted first reads true. For example, the
        // sequence voted, voted, unvoted, voted plays them twice, on the first and fourth updates.
        if (participant.hasVoted()) {
            if (!isAnimating) {
                startElevationAnimation();
                startBounceAnimation();
                this.isAnimating = true;
            }
        } else {
            this.isAnimating = false;
        }

        // The second flag is true once the user has cast any vote in the contest (getMyTotalVotes
        // above 0); it only matters for participants the user did not vote for.
        setVotedStatus(participant.hasVoted(), contestData.getMyTotalVotes() > 0);

        // TextUtils.isEmpty is true for both null and "", so a participant without text has its
        // title row removed from the layout.
        participantText.setVisibility(TextUtils.isEmpty(participant.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * A voted card gets bold text, the style's primary colour (falling back to the
     * belsatro_primary resource), 4 dp elevation and full opacity. An unvoted card gets normal
     * text, the secondary colour (falling back to white) and no elevation. It is drawn at half
     * opacity only if the user voted elsewhere.
     */
    private void setVotedStatus(boolean hasVoted, boolean allVoted) {
        if (hasVoted) {
            participantText.setTypeface(participantText.getTypeface(), Typeface.BOLD);
            // Both bold typefaces are built from participantText's typeface, so the title and the
            // count share its family.
            voteCountText.setTypeface(participantText.getTypeface(), Typeface.BOLD);
            int primaryColor = BelsatroStyle.getColor(getStyle(), BelsatroStyle::getPrimary_color, rootView.getContext().getResources().getColor(R.color.belsatro_primary));
            cardView.setCardBackgroundColor(primaryColor);
            cardView.setCardElevation(BelsatroUtil.view().dpToPx(4));
            rootView.setAlpha(1.0f);
        } else {
            participantText.setTypeface(Typeface.create((Typeface) null, Typeface.NORMAL));
            voteCountText.setTypeface(Typeface.create((Typeface) null, Typeface.NORMAL));

            int secondaryColor = BelsatroStyle.getColor(getStyle(), BelsatroStyle::getSecondary_color, Color.WHITE);
            cardView.setCardBackgroundColor(secondaryColor);
            cardView.setCardElevation(0);

            rootView.setAlpha(allVoted ? 0.5f : 1.0f);
        }

        // Sets the text for contrast. If the title colour and the card background are both dark,
        // both texts turn white; if both are light, both turn black. If one is dark and one is
        // light, the text colours stay as they are.
        if (BelsatroUtil.color().isDarkColor(participantText.getCurrentTextColor()) &&
                BelsatroUtil.color().isDarkColor(cardView.getCardBackgroundColor().getDefaultColor())) {
            voteCountText.setTextColor(Color.WHITE);
            participantText.setTextColor(Color.WHITE);
        } else if (!BelsatroUtil.color().isDarkColor(participantText.getCurrentTextColor()) &&
                !BelsatroUtil.color().isDarkColor(cardView.getCardBackgroundColor().getDefaultColor())) {
            voteCountText.setTextColor(Color.BLACK);
            participantText.setTextColor(Color.BLACK);
        }
    }

    /**
     * Cancelling first makes a run that is still in progress restart from the beginning instead of
     * being left to finish.
     */
    private void startBounceAnimation() {
        bounceAnimator.cancel();
        bounceAnimator.start();
    }

    private void startElevationAnimation() {
        cardElevationAnimator.cancel();
        cardElevationAnimator.start();
    }
}
