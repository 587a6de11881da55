package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import backend.BackendTest;

import image.ImageLoader;

import org.junit.Before;
import org.junit.Test;

/**
 * The sign-up form's checks: a valid email, and a password of 6 to 100 characters; sign-in keeps
 * only the email check and refuses a blank password; the reset form checks the email alone.
 */
public class InputValidationTest extends BackendTest {
    @Before
    public void imageLoader() {
        // The screens' base fragment takes the image loader the application makes at start.
        if (ImageLoader.instance == null) ImageLoader.instance = new ImageLoader(ApplicationProvider.getApplicationContext(), 5, 5);
    }

    /**
     * The fields are set to fresh EditTexts holding the given text. The bound lets the sign-in and
     * reset screens, both subclasses, share this setup.
     */
    private static <T extends StudioRegisterFragment> T form(T screen, String email, String password) {
        screen.emailField = new EditText(ApplicationProvider.getApplicationContext());
        screen.passwordField = new EditText(ApplicationProvider.getApplicationContext());
        screen.emailField.setText(email);
        screen.passwordField.setText(password);
        return screen;
    }

    @Test
    public void signUpNeedsAnEmailAndAPasswordOfSixToAHundredCharacters() {
        // secret has 6 characters, which is the lower bound.
        assertTrue(form(new StudioRegisterFragment(), "ann@example.com", "secret").validateInput());

        // Both errors are set in one pass; validation does not stop at the first failure.
        StudioRegisterFragment bad = form(new StudioRegisterFragment(), "ann@", "12345");
        assertFalse(bad.validateInput());
        assertEquals("Invalid email address", bad.emailField.getError().toString());
        assertEquals("The password is not valid", bad.passwordField.getError().toString());

        // 101 characters is one over the limit. The email is valid, so it carries no error.
        StudioRegisterFragment tooLong = form(new StudioRegisterFragment(), "ann@example.com", "x".repeat(101));
        assertFalse(tooLong.validateInput());
        assertNull(tooLong.emailField.getError());
    }

    @Test
    public void signInSkipsThePasswordRulesButNotABlankPassword() {
        assertTrue(form(new EmailLoginScreen(), "ann@example.com", "1").validateInput());
        // A password of only whitespace counts as blank.
        EmailLoginScreen blank = form(new EmailLoginScreen(), "ann@example.com", "   ");
        assertFalse(blank.validateInput());
        assertEquals("The password is not valid", blank.passwordField.getError().toString());
    }

    @Test
    public void resetChecksTheEmailAlone() {
        // An empty password passes here because the reset form ignores the password.
        assertTrue(form(new PasswordResetScreen(), "ann@example.com", "").validateInput());
        assertFalse(form(new PasswordResetScreen(), "not-an-email", "secret1").validateInput());
    }
}
