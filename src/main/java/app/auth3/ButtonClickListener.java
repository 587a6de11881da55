/*
 * Handles the three AuthScreen buttons, with the action fixed at construction choosing the branch
 * on every click. Action 0 logs the current user's details, opens the user's photo URL as browser
 * content and fetches the ID token. Action 1 signs out and clears the token field. Any other value
 * builds a FirebaseUI sign-in intent and starts it from the screen, so its result returns to
 * AuthScreen.onActivityResult.
 */
package app.auth3;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.FirebaseApp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

import app.auth.ui.ContentClickListener;
import app.base.BaseActivity;

public final class ButtonClickListener implements View.OnClickListener {

    public final AuthScreen screen;
    /**
     * Only 0 and 1 have their own branches, and every other value falls through to sign-in.
     */
    public final int action;

    public ButtonClickListener(AuthScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                screen.logVerbose("login test");
                // Nothing happens when no user is signed in.
                FirebaseUser user = auth.getCurrentUser();
                if (user != null) {
                    FirebaseUser userImpl = user;
                    screen.logInfo("user email[%s] phone[%s] provider[%s]",
                            userImpl.getEmail(), userImpl.getPhoneNumber(), userImpl.getProviderId());
                    Uri url = user.getPhotoUrl();
                    if (url != null) {
                        // A fresh browser-type ContentClickListener is made on each click and
                        // opened directly rather than attached to a view.
                        ContentClickListener click = new ContentClickListener();
                        click.contentType = "browser";
                        click.setUrl(url.toString());
                        click.open();
                    }
                    BaseActivity activity = screen.getBaseActivity();
                    // Without an activity the token fetch and the toast are both skipped, since
                    // the activity serves as the listener's lifecycle scope and as the toast's
                    // context.
                    if (activity != null) {
                        // The token comes from the app the user belongs to.
                        user.getIdToken(false)
                                .addOnSuccessListener(activity, new TokenSuccessListener(screen, 1));
                        Toast.makeText(activity, "info", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 1: {
                FirebaseAuth.getInstance().signOut();
                // Clearing the field keeps the previous user's token from staying on screen after
                // sign-out.
                screen.tokenField.setText(null);
                screen.notifyReady();
                break;
            }
            default: {
                // Launch the sign-in flow with the configured providers
                List<AuthUI.IdpConfig> providers = Arrays.asList(
                        new AuthUI.IdpConfig.EmailBuilder().build(),
                        new AuthUI.IdpConfig.PhoneBuilder().build(),
                        new AuthUI.IdpConfig.GoogleBuilder().build(),
                        new AuthUI.IdpConfig.FacebookBuilder().build());
                // Sign-in always uses the default app, while token fetches use the user's app.
                AuthUI authUi = AuthUI.getInstance(FirebaseApp.getInstance());
                // The builder offers the email, phone, Google and Facebook providers, and the logo
                // and theme settings only change how the sign-in screen looks.
                AuthUI.SignInIntentBuilder builder = authUi.createSignInIntentBuilder();
                builder.setAvailableProviders(providers);
                builder.setLogo(2131231252);
                builder.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
                builder.setTosAndPrivacyPolicyUrls("https://support.example/terms/", "https://support.example/terms/");
                Intent intent = builder.build();
                // This code must equal the one AuthScreen.onActivityResult checks, or the result
                // is dropped and no token is fetched.
                screen.startActivityForResult(intent, 32164);

            } break;
        }
    }
}
