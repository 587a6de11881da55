/*
 * Shows one contest participant as a swipeable card. bindParticipant records the list position and
 * either clears the card or starts a cached load keyed by the participant key. refreshView turns
 * the current participant into the photo, vote-star counts, title, number and vote-button state.
 * The frontRole flag decides in refreshView whether the card takes touches and clicks and shows
 * contentRoot, so setFrontRole must be followed by refreshView to take effect. The vote, star-vote
 * and nope animators move the whole card away through its shared animate() animator and run the
 * matching listener when done, while getReturnAnimator and resetAnimations bring it back to rest.
 */
package com.belsatro.sdk.activity.contest.vote;

import swipe.ActionRunnable;

import swipe.ContainerAnimatorListener;

import app.core.StateHolder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import image.ImageRequest;

import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import scanner.TouchListener;
import work.WorkCompletion;

import androidx.core.content.ContextCompat;

import app.vote.VoteService;
import app.vote.IconTintUpdater;

import java.util.concurrent.TimeUnit;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import app.auth.ui.ContentClickListener;

import app.callback.TaggedCallback;

import binding.TextBinder;


import logging.Logger2;

import app.sdk.task.AppDataInterceptTask;

import util.StringUtils;

public class SwipeVoteParticipantContainer extends FrameLayout {

    public static final int DEFAULT_VALUE;

    public final RelativeLayout contentRoot;
    public final View overlayView;
    public final BelsatroModifiableImageView photoView;
    public final ImageButton voteButton;
    public final TextView titleView;
    public final TextView numberView;
    public final TextView totalVotesView;
    public final TextView subtitleView;
    public final TextView nameView;
    public final ImageView nopeStamp;
    public final ImageView voteStamp;
    public final BelsatroVoteCountStar freeVotesView;
    public final BelsatroVoteCountStar paidVotesView;

    /**
     * Created once and attached in refreshView only while frontRole is true.
     */
    public final TouchListener touchListener = new TouchListener(this, 1);

    /**
     * Zero-based list position; refreshView shows position + 1 when the participant has no number
     * string.
     */
    public int position;
    /**
     * Null means nothing to show: refreshView then hides the whole card and returns early.
     */
    public BelsatroParticipantData participant;
    /**
     * Run as the end action of getVoteAnimator, just as nopeListener ends getNopeAnimator and
     * starVoteListener ends getStarVoteAnimator.
     */
    public Runnable choiceListener;
    public Runnable nopeListener;
    public Runnable starVoteListener;

    public float dragX;
    public float dragY;
    public boolean pendingUpdate;

    public boolean frontRole;
    public boolean starVoteEnabled;

    static {
        DEFAULT_VALUE = 0;
    }

    public SwipeVoteParticipantContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set on animate() below, so it stays attached to the view's single ViewPropertyAnimator
        // and hears the animations started by the vote, star-vote and nope animators.
        ContainerAnimatorListener listener = new ContainerAnimatorListener(this, 1);

        LayoutInflater.from(getContext()).inflate(2131558766, this, true);

        contentRoot = findViewById(2131363151);
        overlayView = findViewById(2131363140);
        photoView = findViewById(2131363147);
        titleView = findViewById(2131363149);
        numberView = findViewById(2131363150);
        subtitleView = findViewById(2131363148);
        totalVotesView = findViewById(2131363153);
        voteButton = findViewById(2131363144);
        nameView = findViewById(2131363143);
        nopeStamp = findViewById(2131363145);
        voteStamp = findViewById(2131363146);
        freeVotesView = findViewById(2131362740);
        paidVotesView = findViewById(2131362739);

        // Clipping to the image view's own outline provider trims the photo to that outline shape.
        photoView.setOutlineProvider(photoView.getOutlineProvider());
        photoView.setClipToOutline(true);
        photoView.setImageModifiers(2);

        animate().setListener(listener);

        // participant is still null here, so a new card starts hidden (GONE) until data is bound.
        refreshView();
    }

    public final void bindParticipant(String contestKey, int position, String participantKey) {
        this.position = position;

        // A missing contest or participant key clears the card at once; the cached path below does
        // not assign participant itself but hands results to its callbacks.
        if(StringUtils.isEmpty(contestKey) || StringUtils.isEmpty(participantKey)) {
            participant = null;
            refreshView();
        } else {
            CacheEntry task = CacheFactory.participantHelper(participantKey);
            // Cached data up to one hour old (3,600,000 ms) may be reused.
            task.maxAgeMillis = TimeUnit.HOURS.toMillis(1);
            task.dataCallback = new TaggedCallback(this, 26);
            task.errorCallback = new AppDataInterceptTask(this, 1);
            task.refreshFromDatabase(true);
        }
    }

    public void setOnChoiceListener(Runnable listener) {
        choiceListener = listener;
    }

    public void setOnNopeListener(Runnable listener) {
        nopeListener = listener;
    }

    public void setOnStarVoteListener(Runnable listener) {
        starVoteListener = listener;
    }

    public void setStarVoteEnabled(boolean enabled) {
        starVoteEnabled = enabled;
    }

    public final void fadeOutContent() {
        // Skips the fade when the content is already hidden, as it is on a card that is not in the
        // front role.
        if(contentRoot.getVisibility() != GONE) {
            // Fades to alpha 0 over 200 ms and runs the completion only when the fade ends.
            contentRoot.animate().alpha(0).setDuration(200).withEndAction(new WorkCompletion(this, 10));
        }
    }

    public final void resetAnimations() {
        // Animations are cancelled before the properties are reset; a running animation would
        // otherwise write its next frame over the reset values.
        animate().cancel();
        overlayView.animate().cancel();
        nopeStamp.animate().cancel();
        voteStamp.animate().cancel();

        // Returns the card to its rest position, with the overlay and both stamps hidden.
        setTranslationX(0);
        setTranslationY(0);
        setRotation(0);
        overlayView.setAlpha(0);
        nopeStamp.setAlpha(0);
        voteStamp.setAlpha(0);
    }

    public final void refreshView() {
        // Only the front card is snapped back to rest; other cards keep their current transforms.
        if(frontRole) resetAnimations();

        if(participant == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // With both listeners cleared and a fade duration of zero, the chosen image is loaded
        // straight into photoView.
        ImageRequest imageRequest = BelsatroUtil.image().getImageChooser(participant);
        imageRequest.loadListener = null;
        imageRequest.downloadListener = null;
        imageRequest.fadeDuration = 0;
        imageRequest.into(photoView);

        BelsatroMyVotes myVotes = participant.getVoteCountData().getMyVotes();
        int myFreeVotes = myVotes.getFreeCount();
        int mypaidVotes = myVotes.getPaidCount();
        String myFreeVotesString = BelsatroUtil.text().formatNumber(myFreeVotes);
        String myPaidVotesString = BelsatroUtil.text().formatNumber(mypaidVotes);

        // Both comparisons run before setText replaces the shown text, so animateStar is told
        // whether the new formatted count equals the one already displayed.
        boolean freeVoteHasChanged = myFreeVotesString.equals(freeVotesView.getText());
        VoteService.animateStar(freeVotesView, freeVoteHasChanged);
        boolean paidVoteHasChanged = myPaidVotesString.equals(paidVotesView.getText());
        VoteService.animateStar(paidVotesView, paidVoteHasChanged);

        // A count of zero hides the star; any positive count shows it with its formatted text.
        freeVotesView.setVisibility(myFreeVotes > 0 ? View.VISIBLE : View.GONE);
        freeVotesView.setText(myFreeVotesString);

        paidVotesView.setVisibility(mypaidVotes > 0 ? View.VISIBLE : View.GONE);
        paidVotesView.setText(myPaidVotesString);

        setFocusable(frontRole);
        setClickable(frontRole);
        // The front card is interactive and shows its content; other cards drop their touch and
        // click listeners and hide contentRoot, so only the front card responds.
        if(frontRole) {
            setFocusable(true);
            setClickable(true);
            setOnTouchListener(touchListener);
            ContentClickListener clickListener = new ContentClickListener();
            clickListener.bindParticipant(participant);
            setOnClickListener(clickListener);
            contentRoot.setVisibility(VISIBLE);
        } else {
            setOnTouchListener(null);
            setOnClickListener(null);
            setFocusable(false);
            setClickable(false);
            contentRoot.setVisibility(GONE);
        }

        titleView.setText(participant.getTitle());

        String numberString = participant.getNumberString();
        // Falls back to the one-based list position, so position 0 shows "1".
        if(StringUtils.isEmpty(numberString)) numberString = String.valueOf(position + 1);
        numberView.setText(numberString);

        subtitleView.setText(participant.getTitle());
        totalVotesView.setText(String.valueOf(participant.getVoteCountData().getTotalVoteCount()));

        int color = ContextCompat.getColor(voteButton.getContext(), 2131099735);
        if(participant != null) {
            boolean hasVoted = participant.getVoteCountData().hasVoted();
            int paidVotes = participant.getVoteCountData().getMyVotes().getPaidCount();
            // IconTintUpdater receives the voted flag, the paid vote count, the button and two
            // colors, a resource color and white, and is run through StateHolder.
            StateHolder.execute(new IconTintUpdater(hasVoted, paidVotes, voteButton, color, Color.WHITE));
        }
        // The button background switches between two drawable resources on the voted flag.
        if(participant.getVoteCountData().hasVoted()) {
            voteButton.setBackgroundResource(2131230893);
        } else {
            voteButton.setBackgroundResource(2131230897);
        }

        TextBinder.setText(nameView, participant.getTitle());
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus re-enables the card; losing focus leaves the enabled state
        // unchanged.
        if(hasWindowFocus) setEnabled(true);
    }

    public void setFrontRole(boolean frontRole) {
        // Stored only; refreshView must run afterwards to apply interactivity, content visibility
        // and the animation reset.
        this.frontRole = frontRole;
    }

    public ViewPropertyAnimator getVoteAnimator() {
        // Sends the card up and to the right: with width 400 and height 600 it moves by x 700 and
        // y -900, tilted 15 degrees over 300 ms, then runs choiceListener.
        ViewPropertyAnimator animator = animate()
                .translationX(getWidth() + getHeight() / (float) 2)
                .translationY(-getHeight() - getHeight() / (float) 2)
                .rotation(15)
                .setDuration(300)
                .withStartAction(null)
                .withEndAction(choiceListener);
        // The ActionRunnable receives the animator built above, so it can only be attached after
        // the chain; its last argument differs per animator, 0 here, 1 for star vote and 2 for
        // nope.
        animator.withStartAction(new ActionRunnable(this, animator, 0));
        return animator;
    }

    public ViewPropertyAnimator getStarVoteAnimator() {
        // Lifts the card straight up with no tilt: height 600 gives translationY -750 over 600 ms,
        // then starVoteListener runs.
        ViewPropertyAnimator animator = animate()
                .translationX(0)
                .translationY(-getHeight() - getHeight() / (float) 4)
                .rotation(0)
                .setDuration(600)
                .withStartAction(null)
                .withEndAction(starVoteListener);
        animator.withStartAction(new ActionRunnable(this, animator, 1));
        return animator;
    }

    public static Animator createFadeAnimator(SwipeVoteParticipantContainer container, View target, long duration) {
        // The elapsed load time is measured around the resource inflation and logged under the
        // class tag.
        long time = System.currentTimeMillis();
        Animator animator = AnimatorInflater.loadAnimator(container.getContext(), 2130837509);
        Logger2.log("SwipeVoteParticipantContainer", "Time it took to load fade out animator from resources: " + (System.currentTimeMillis() - time), 0, false);
        animator.setTarget(target);
        animator.setDuration(duration);
        return animator;
    }

    public Animator getReturnAnimator() {
        // Returns null when there is no context to inflate the animator resource from, so callers
        // must handle null.
        if (getContext() == null) return null;
        long time = System.currentTimeMillis();
        Animator animator = AnimatorInflater.loadAnimator(getContext(), 2130837542).setDuration(200);
        Logger2.info("SwipeVoteParticipantContainer", "Time it took to load swipe animator from resources: " + (System.currentTimeMillis() - time));
        // The listener and target are set on the inflated animator so that it animates this card.
        animator.addListener(new ContainerAnimatorListener(this, 0));
        animator.setTarget(this);
        return animator;
    }

    public ViewPropertyAnimator getNopeAnimator() {
        // Mirror of the vote exit, down and to the left: width 400 and height 600 give x -700 and
        // y 900, tilted -15 degrees over 300 ms, then nopeListener runs.
        ViewPropertyAnimator animator = animate()
                .translationX(-getWidth() - getHeight() / (float) 2)
                .translationY(getHeight() + getHeight() / (float) 2)
                .rotation(-15)
                .setDuration(300)
                .withStartAction(null)
                .withEndAction(nopeListener);
        animator.withStartAction(new ActionRunnable(this, animator, 2));
        return animator;
    }
}
