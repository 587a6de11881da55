/*
 * Shows one contest participant as a fixed-size card with an image, a name and a vote count, and
 * marks the participant the user voted for. createView inflates the card, registers the binders
 * that fill it, and builds two animators. bindParticipant reads the vote state on every bind and
 * sets fonts and background colors to match. createView must run first, because bindParticipant
 * uses the views and animators it stores. The animated flag makes the vote animation play once per
 * switch into the voted state rather than on every rebind.
 */
package app.contest.ui3;

import com.belsatro.sdk.R;
import app.participant.ParticipantState;

import app.contest.binding.ContestImageBinder;
import app.contest.binding.ContestTextBinder;
import app.contest.binding.ContestViewBinder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import belsatro.sdk.core.BelsatroSdk;

public final class VoteItemHolder extends ParticipantState {
    public TextView titleView;
    public TextView countView;

    public ValueAnimator voteAnimator;
    public Animator imageAnimator;
    public boolean animated;

    @Override
    public final View createView(Context context) {
        final LayoutInflater i = LayoutInflater.from(context);
        final View view = i.inflate(2131558735, parentView.container, false);

        // Setup sizes
        final int width = BelsatroSdk.getDimensionRes(2131165282);
        // Width and height come from dimension resources, so every card has the same size whatever
        // its content.
        final int height = BelsatroSdk.getDimensionRes(2131165281);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        // View references.
        final BelsatroModifiableImageView imageView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.name);
        countView = view.findViewById(R.id.stats_votes);
        final View voteBadge = view.findViewById(R.id.stats);

        // Binders are registered in this order: vote badge, image, name, vote count; each one
        // fills its own view from the bound data.
        addBinder(new ContestViewBinder(voteBadge, 2));
        final ContestImageBinder imageBinder = new ContestImageBinder(imageView);
        imageBinder.scaleType = ImageView.ScaleType.FIT_CENTER;
        addBinder(imageBinder);
        addBinder(new ContestTextBinder(titleView));
        final ContestTextBinder countBinder = new ContestTextBinder(countView, 2);
        // The count text is drawn in opaque black (ARGB 0xFF000000) regardless of style colors.
        countBinder.textColor = 0xFF000000;
        addBinder(countBinder);
        imageAnimator = AnimatorInflater.loadAnimator(context, 2130837516);
        imageAnimator.setTarget(imageView);
        // The animator runs from 0 to 4 dp converted to pixels over 400 ms; on a density-2 screen
        // that is 0 to 8 px.
        voteAnimator = ValueAnimator.ofFloat(0, BelsatroUtil.view().dpToPx(4.0F)).setDuration(400);
        voteAnimator.addUpdateListener(animation -> {
            final float value = (float) animation.getAnimatedValue();
            // Sizes are in raw pixels around a 12 px base, and the two views move in opposite
            // directions: at 8 px the name reaches 20 px and the count shrinks to 4 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 + value);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 - value);
        });

        return view;
    }

    @Override
    public final void bindParticipant(BelsatroContestData contest, BelsatroParticipantData data) {
        final boolean pt = data.getVoteCountData().hasVoted();
        if (pt) {
            // Rebinding an already voted item does not replay the animations; cancel before start
            // makes a replay begin from the first frame.
            if (!animated) {
                voteAnimator.cancel();
                voteAnimator.start();
                imageAnimator.cancel();
                imageAnimator.start();
                animated = true;
            }
        } else {
            // Leaving the voted state clears the flag, so a later vote animates again, and snaps
            // both sizes back to 12 px without animating.
            animated = false;
            voteAnimator.cancel();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
        }
        contest.getVoteCountData().hasVoted();
        final int defSecondary = BelsatroSdk.getColorRes(2131099732);
        // Primary falls back to a color resource and secondary to white when the style engine
        // supplies none.
        final int primary = styleEngine.getPrimaryColor(defSecondary);
        final int secondary = styleEngine.getSecondaryColor(Color.WHITE);
        if (pt) {
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            countView.setTypeface(countView.getTypeface(), Typeface.BOLD);
            // The voted state passes primary then secondary; the unvoted branch below passes the
            // same two colors swapped.
            BelsatroUtil.view(parentView.container).changeViewBackgroundColor(true, primary, secondary);
        } else {
            titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
            countView.setTypeface(countView.getTypeface(), Typeface.NORMAL);
            BelsatroUtil.view(parentView.container).changeViewBackgroundColor(true, secondary, primary);
        }
    }
}
