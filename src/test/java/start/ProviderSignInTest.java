package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.EmailSignInTest.shown;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.login.ui.StudioRegisterFragment;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import com.belsatro.sdk.R;
import com.firebase.ui.auth.KickoffActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J11: the start signs in anonymously (the stand-in made the user); the sign-up form lists the
 * app's provider buttons; a provider's sign-in screen (the FirebaseUI stand-in has no provider
 * pages and answers as closed) and Apple's (the Firebase Auth stand-in's page is closed too) leave
 * the user anonymous with the form ready again.
 */
public class ProviderSignInTest extends StartHost {
    @Test
    public void anonymousAtStartThenProviderButtons() {
        Activity activity = launch("belsatro://studio/profile");
        // The start signs the user in anonymously before any screen asks, so the session is both
        // logged in and anonymous, and the backend's user row must agree.
        assertTrue(BelsatroSdk.instance.userSession.isLoggedIn() && UserSession.isAnonymous());
        assertTrue(backend.table("users").getAsJsonObject(UserSession.getUserKey()).get("is_anonymous").getAsBoolean());

        StudioRegisterFragment signUp = shown(activity, StudioRegisterFragment.class);
        // The provider rows are added after the form shows, so their count is polled: phone is at
        // index 0 and Apple last at index 3.
        assertTrue(idleUntil(() -> signUp.formLayout.getChildCount() == 4, 5_000));
        assertEquals("Continue with phone number", button(signUp, 0).getText().toString());
        assertEquals("Continue with Apple", button(signUp, 3).getText().toString());

        button(signUp, 1).performClick();
        Intent signIn = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(KickoffActivity.class.getName(), signIn.getComponent().getClassName());
        // Robolectric neither runs a started activity nor returns its result, so the sign-in
        // screen is built here and its result is handed back by hand.
        Activity page = Robolectric.buildActivity(KickoffActivity.class, signIn).setup().get();
        shadowOf(activity).receiveResult(signIn, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        button(signUp, 3).performClick();
        // A fixed wait, since nothing is meant to change and so there is no state to poll for.
        idleUntil(() -> false, 500);

        assertTrue(UserSession.isAnonymous());
        assertTrue(signUp.isVisible() && signUp.signUpLabel.isEnabled());
    }

    private static TextView button(StudioRegisterFragment screen, int index) {
        View row = screen.formLayout.getChildAt(index);
        return row.findViewById(R.id.studio_provider_button_text);
    }
}
