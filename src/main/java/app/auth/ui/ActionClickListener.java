package app.auth.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.firebase.ui.auth.ui.email.EmailActivity;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;

import app.callback.TaggedCallback;
import app.convo.TextViewHolder;
import app.contest.rating.ContestRatingFragment;
import app.screens.SelectableAdapter;
import voting.ParticipantAdapter;
import voting.ParticipantViewHolder;

// Shared click handler; the action code picks what the click does with the target and payload.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Action code chosen by the creator: 0 message card button, 1 participant details toggle, 2
     * selection, 4 trouble signing in; any other value goes to the default branch.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public ActionClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Fields are copied to locals once; each branch casts target and payload to the types its
        // action code expects, so a mismatched pair throws ClassCastException on click.
        int action = this.action;
        Object target = this.target;
        Object payload = this.payload;
        switch (action) {
            case 0:
                // The payload runs before the fade-out starts, so it executes even if the card
                // animation is later cancelled.
                MessageCardFragment messageCardFragment = (MessageCardFragment)target;
                ((Runnable) payload).run();
                messageCardFragment.animateCardVisibility(false);break;
            case 1:
                ParticipantAdapter participantAdapter = (ParticipantAdapter)target;
                ParticipantViewHolder viewHolder = (ParticipantViewHolder) payload;
                TaggedCallback taggedCallback = participantAdapter.callback;
                // With no callback registered the click does nothing, not even the details
                // visibility change.
                if (taggedCallback == null) break;
                ContestRatingFragment contestRatingFragment = (ContestRatingFragment)taggedCallback.target;
                // Flips the state first; every animation below reads the new value, so true means
                // showing the header again.
                contestRatingFragment.translationEnabled ^= true;
                // Both animators are built for the hide direction (header up and faded, title
                // down); the show branch plays them with reverse() instead of building a second
                // pair.
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(contestRatingFragment.headerContainer, PropertyValuesHolder.ofFloat("translationY", new float[]{0.0f, -contestRatingFragment.headerContainer.getHeight()}), PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f}));
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(contestRatingFragment.titleContainer, PropertyValuesHolder.ofFloat("translationY", new float[]{0.0f, contestRatingFragment.titleContainer.getHeight()}));
                objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
                if (contestRatingFragment.translationEnabled) {
                    objectAnimator.setDuration(200L);
                    // Showing runs header and title back in 200 ms while the scroll view slides up
                    // over 400 ms.
                    objectAnimator.reverse();
                    objectAnimator2.setDuration(200L);
                    objectAnimator2.reverse();
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(contestRatingFragment.scrollView, PropertyValuesHolder.ofFloat("translationY", new float[]{contestRatingFragment.titleContainer.getHeight(), 0.0f}));
                    objectAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator3.setDuration(400L);
                    objectAnimator3.start();
                } else {
                    // Hiding collapses the sheet before the 400 ms hide animations and a 200 ms
                    // scroll view slide.
                    contestRatingFragment.sheetBehavior.setState(4);
                    objectAnimator.setDuration(400L);
                    objectAnimator.start();
                    objectAnimator2.setDuration(400L);
                    objectAnimator2.start();
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(contestRatingFragment.scrollView, PropertyValuesHolder.ofFloat("translationY", new float[]{0.0f, contestRatingFragment.titleContainer.getHeight()}));
                    objectAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator3.setDuration(200L);
                    objectAnimator3.start();
                }
                // The adapter mirrors the fragment state so rebinding rows matches the header.
                participantAdapter.translationEnabled = contestRatingFragment.translationEnabled;
                // 8 is View.GONE and 0 is View.VISIBLE; details show only while the state is
                // enabled.
                int n = !participantAdapter.translationEnabled ? 8 : 0;
                viewHolder.detailsView.setVisibility(n);
                break;
            case 2:
                SelectableAdapter selectableAdapter = (SelectableAdapter)target;
                selectableAdapter.setSelected(((TextViewHolder)payload).itemKey, true);break;
            default:
                // The default sits above case 4 in the source but still only runs for codes
                // without a case, including 3.
                WelcomeBackIdpPrompt welcomeBackIdpPrompt = (WelcomeBackIdpPrompt)target;
                welcomeBackIdpPrompt.v0.h(welcomeBackIdpPrompt.w().b, welcomeBackIdpPrompt, (String)payload);break;
            case 4:
                R4.h_2 emailSignInFragment = (R4.h_2)target;
                P4.a_2 activity = (EmailActivity)emailSignInFragment.X0;
                R4.o_2 troubleSigningInFragment = new R4.o_2();
                Bundle bundle = new Bundle();
                // The email payload is passed on under "extra_email" so the next screen can reuse
                // it.
                bundle.putString("extra_email", (String)payload);
                troubleSigningInFragment.b0(bundle);
                // Replaces the current screen with the trouble signing in screen under that tag.
                activity.z(troubleSigningInFragment, "TroubleSigningInFragment", true, true);
        }
    }
}
