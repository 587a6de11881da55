/*
 * Handles taps for several screens with one View.OnClickListener: the action code fixed at
 * construction decides how target and payload are cast and used. Code 0 runs a Runnable and fades
 * a MessageCardFragment's card out. Code 1 toggles the contest rating layout through a
 * ParticipantAdapter's callback. Code 2 selects a string key in a SelectableAdapter, code 4 mails
 * a password reset, and any other code restarts sign-in from a WelcomeBackIdpPrompt.
 */
package app.auth.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;
import com.google.firebase.auth.FirebaseAuth;

import app.callback.TaggedCallback;
import app.convo.TextViewHolder;
import app.contest.rating.ContestRatingFragment;
import app.screens.SelectableAdapter;
import app.adapter.ParticipantAdapter;

// Shared click handler; the action code picks what the click does with the target and payload.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Each branch casts target and payload without checks, so this code fixes their required
     * types; a mismatched pair throws ClassCastException on the tap.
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
        int action = this.action;
        Object target = this.target;
        Object payload = this.payload;
        switch (action) {
            case 0:
                MessageCardFragment messageCardFragment = (MessageCardFragment)target;
                ((Runnable) payload).run();
                messageCardFragment.animateCardVisibility(false);break;
            case 1:
                ParticipantAdapter participantAdapter = (ParticipantAdapter)target;
                View detailsView = (View) payload;
                TaggedCallback taggedCallback = (TaggedCallback) participantAdapter.itemClickListener;
                // Without a TaggedCallback the tap does nothing: the flag is not flipped and
                // detailsView keeps its visibility.
                if (taggedCallback == null) break;
                ContestRatingFragment contestRatingFragment = (ContestRatingFragment)taggedCallback.target;
                // Flipped first; every animation below follows the new value.
                contestRatingFragment.translationEnabled ^= true;
                // Both animators are built in the hide direction, and reverse() on the show path
                // plays them end to start, e.g. a 120 px header goes from -120 back to 0 and from
                // alpha 0 to 1.
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(contestRatingFragment.headerContainer, PropertyValuesHolder.ofFloat("translationY", new float[]{0.0f, -contestRatingFragment.headerContainer.getHeight()}), PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f}));
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(contestRatingFragment.titleContainer, PropertyValuesHolder.ofFloat("translationY", new float[]{0.0f, contestRatingFragment.titleContainer.getHeight()}));
                objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
                if (contestRatingFragment.translationEnabled) {
                    objectAnimator.setDuration(200L);
                    objectAnimator.reverse();
                    objectAnimator2.setDuration(200L);
                    objectAnimator2.reverse();
                    // When shown, the scroll view rises from the title height to 0 over 400 ms,
                    // twice the header and title time; when hidden it drops by that height in 200
                    // ms while they take 400 ms.
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(contestRatingFragment.scrollView, PropertyValuesHolder.ofFloat("translationY", new float[]{contestRatingFragment.titleContainer.getHeight(), 0.0f}));
                    objectAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator3.setDuration(400L);
                    objectAnimator3.start();
                } else {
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
                participantAdapter.translationEnabled = contestRatingFragment.translationEnabled;
                // Visibility 0 is VISIBLE and 8 is GONE, so detailsView shows only while
                // translation is enabled, matching the flag just copied into the adapter.
                int n = !participantAdapter.translationEnabled ? 8 : 0;
                detailsView.setVisibility(n);
                break;
            case 2:
                SelectableAdapter selectableAdapter = (SelectableAdapter)target;
                selectableAdapter.setSelected((String)payload, true);break;
            default:
                WelcomeBackIdpPrompt welcomeBackIdpPrompt = (WelcomeBackIdpPrompt)target;
                // FirebaseUI's provider handler is not shipped: the sign-in flow starts again instead.
                welcomeBackIdpPrompt.startActivity(AuthUI.getInstance().createSignInIntentBuilder().build());break;
            // Only the payload, the email address, is used; target is not read here.
            case 4:
                // FirebaseUI's trouble signing in screen is not shipped: the payload email gets the
                // password reset mail directly.
                FirebaseAuth.getInstance().sendPasswordResetEmail((String)payload);
        }
    }
}
