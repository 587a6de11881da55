package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import app.login.ui.EmailLoginScreen;
import app.login.ui.PasswordResetScreen;
import app.login.ui.StudioRegisterFragment;

import app.profile.ProfileFragment;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.google.gson.JsonObject;

import java.util.Map;

import menu.MenuAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J10: the profile link of an anonymous user shows the sign-up form; bad input shows its messages,
 * a new email signs up through the app's email sign-in (the stand-in creates the user), a taken
 * email with another password shows the stand-in's message; the login screen's forgot-password
 * link sends the email's password reset, refuses a wrong password and signs in with the right one.
 */
public class EmailSignInTest extends StartHost {
    @Test
    public void signUpAndSignInWithEmail() {
        Activity activity = launch("belsatro://studio/profile");
        StudioRegisterFragment signUp = shown(activity, StudioRegisterFragment.class);
        assertTrue(idleUntil(() -> signUp.appProfile != null, 5_000));

        // Both values break the form's rules, so each field shows its own error.
        submit(signUp, "not-an-email", "123");
        assertEquals("Invalid email address", signUp.emailField.getError().toString());
        assertEquals("The password is not valid", signUp.passwordField.getError().toString());

        // Back from another activity, the form still signs up.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        submit(signUp, "ann@example.com", "secret1");
        // Launching made an anonymous session; the sign-up must turn it into a non-anonymous one.
        assertTrue(idleUntil(() -> BelsatroSdk.instance.userSession.isLoggedIn() && !UserSession.isAnonymous(), 5_000));
        JsonObject user = user("ann@example.com");
        assertFalse(user.get("is_anonymous").getAsBoolean());
        // The session's key is the stored user's key, so the sign-up kept this session.
        assertEquals(UserSession.getUserKey(), user.get("key").getAsString());

        // Signed up, the profile opens; its menu logs out and opens the sign-up form again.
        Activity profile = next(activity);
        shown(profile, ProfileFragment.class);
        menu(profile, "logout").onClick(null);
        assertFalse(BelsatroSdk.instance.userSession.isLoggedIn());
        // Logging out also clears the stored refresh token.
        assertNull(BelsatroSdk.instance.preferences.getString("belsatro_user_refresh_token", null));
        StudioRegisterFragment again = shown(next(profile), StudioRegisterFragment.class);
        assertTrue(idleUntil(() -> again.appProfile != null, 5_000));
        // The same email with another password must not sign in or sign up.
        submit(again, "ann@example.com", "other-password");
        assertTrue(idleUntil(() -> again.errorText.getVisibility() == View.VISIBLE, 5_000));
        assertEquals("This email is in use with another password", again.errorText.getText().toString());

        // The form's signUpButton leads to the email login screen.
        again.signUpButton.performClick();
        EmailLoginScreen login = shown(again.getActivity(), EmailLoginScreen.class);
        assertTrue(idleUntil(() -> login.appProfile != null, 5_000));
        login.emailField.setText("ann@example.com");
        // On the login screen, loginLinkText opens the password reset screen.
        login.loginLinkText.performClick();
        PasswordResetScreen reset = shown(again.getActivity(), PasswordResetScreen.class);
        assertTrue(idleUntil(() -> reset.appProfile != null, 5_000));
        // On the reset screen, signUpLabel sends the reset. String.valueOf turns a missing toast
        // into "null", so the wait keeps polling instead of throwing.
        reset.signUpLabel.performClick();
        assertTrue(idleUntil(() -> "A password reset email was sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5_000));

        // After the reset is sent, the login screen is back.
        EmailLoginScreen back = shown(again.getActivity(), EmailLoginScreen.class);
        submit(back, "ann@example.com", "wrong-password");
        assertTrue(idleUntil(() -> back.errorText.getVisibility() == View.VISIBLE, 5_000));
        assertFalse(BelsatroSdk.instance.userSession.isLoggedIn());
        submit(back, "ann@example.com", "secret1");
        assertTrue(idleUntil(() -> BelsatroSdk.instance.userSession.isLoggedIn(), 5_000));
        // Signing in returns to the same user that signed up.
        assertEquals(user.get("key").getAsString(), UserSession.getUserKey());
    }

    /** The next activity the app started, created. */
    static Activity next(Activity from) {
        idleUntil(() -> shadowOf(from.getApplication()).peekNextStartedActivity() != null, 5_000);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity(BelsatroScreenActivity.class, intent).setup().get();
    }

    /** The click listener of the screen's toolbar menu item. */
    static View.OnClickListener menu(Activity activity, String key) {
        MenuAction action = (MenuAction) ((BelsatroScreenActivity) activity).navigationAdapter.values.get(key);
        assertNotNull("no menu item " + key, action);
        return action.settle().listener;
    }

    /**
     * Fills both fields, clicks, then waits a fixed 300 ms. EmailLoginScreen is passed here too,
     * so it is a StudioRegisterFragment.
     */
    static void submit(StudioRegisterFragment screen, String email, String password) {
        screen.emailField.setText(email);
        screen.passwordField.setText(password);
        screen.signUpLabel.performClick();
        idleUntil(() -> false, 300);
    }

    /**
     * Returns the first user with that email, or null; entries without an email are skipped.
     */
    static JsonObject user(String email) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : backend.table("users").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (u.has("email") && email.equals(u.get("email").getAsString())) return u;
        }
        return null;
    }

    /** The visible fragment of that class in the activity, at any depth. */
    static <T> T shown(Activity activity, Class<T> type) {
        idleUntil(() -> find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type) != null, 5_000);
        T found = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    private static <T> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type == f.getClass() && f.isVisible()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
