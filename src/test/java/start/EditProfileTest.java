package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.EmailSignInTest.menu;
import static start.EmailSignInTest.next;
import static start.EmailSignInTest.shown;
import static start.EmailSignInTest.submit;
import static start.EmailSignInTest.user;

import android.app.Activity;

import app.login.ui.StudioRegisterFragment;
import app.profile.ProfileFragment;

import belsatro.sdk.core.BelsatroSdk;

import com.google.gson.JsonObject;

import org.junit.Test;

import app.ui.util.Gender;

/**
 * J12: a signed-up user edits the profile (name, gender, birth year, a city from the city search)
 * and saves it: the stand-in's user holds it; deleting the account removes the user and signs out.
 */
public class EditProfileTest extends StartHost {
    @Test
    public void editSaveAndDeleteTheProfile() {
        Activity activity = launch("belsatro://studio/profile");
        StudioRegisterFragment signUp = shown(activity, StudioRegisterFragment.class);
        // The form must have its app profile before submitting, or the sign-up has nothing to work
        // with.
        assertTrue(idleUntil(() -> signUp.appProfile != null, 5_000));
        submit(signUp, "bob@example.com", "secret1");
        Activity page = next(activity);
        ProfileFragment profile = shown(page, ProfileFragment.class);
        assertTrue(idleUntil(() -> profile.appProfile != null, 5_000));

        profile.nameInput.setText("Bob Builder");
        // Spinners are set by the adapter position of the wanted value, so the value must be among
        // the adapter's items.
        profile.genderSpinner.setSelection(profile.genderAdapter.getPosition(Gender.MALE));
        profile.yearSpinner.setSelection(profile.yearAdapter.getPosition(1990));
        // Typing a prefix starts the city search.
        profile.citySearch.getAutoCompleteText().setText("Tam");
        // The geo search's only match is taken.
        assertTrue(idleUntil(() -> profile.citySearch.getSelectedCity() != null, 5_000));
        assertEquals("Tampere", profile.citySearch.getAutoCompleteText().getText().toString());
        profile.submitButton.performClick();

        // A stored full_name marks that the save has reached the users table.
        assertTrue(idleUntil(() -> user("bob@example.com").has("full_name"), 5_000));
        JsonObject stored = user("bob@example.com");
        assertEquals("Bob Builder", stored.get("full_name").getAsString());
        assertEquals("male", stored.get("gender").getAsString());
        // Only the prefix is checked, since the stored year may carry more than the year itself.
        assertTrue(stored.get("year_of_birth").getAsString().startsWith("1990"));
        assertEquals("c-tam", stored.getAsJsonObject("city_location").get("uuid").getAsString());

        // The menu listener is called directly, with no view.
        menu(page, "delete_account").onClick(null);
        assertTrue(idleUntil(() -> !BelsatroSdk.instance.userSession.isLoggedIn(), 5_000));
        // The user record is removed, not just signed out.
        assertNull(user("bob@example.com"));
    }
}
