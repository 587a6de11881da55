package app.auth3;

import core.AppUtil;

import signin.ProviderConfig;
import signin.ProviderConfigBuilder;
import signin.SignInIntentBuilder;
import signin.SignInUi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.List;

import app.auth.ui.ContentClickListener;
import account.AuthUser;
import accountinfo.AuthUserImpl;
import host.HostActivity;

/**
 * Handles the three buttons of AuthScreen; action 0 shows the current user and fetches a token, 1
 * signs out, and any other value starts the sign-in flow.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final AuthScreen screen;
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
                // Field f holds the signed-in user or null; nothing happens when no user is signed
                // in.
                AuthUser user = auth.f;
                if (user != null) {
                    // Assumes every AuthUser here is an AuthUserImpl; any other type throws
                    // ClassCastException.
                    AuthUserImpl userImpl = (AuthUserImpl) user;
                    screen.logInfo("user email[%s] phone[%s] provider[%s]",
                            userImpl.info.email, userImpl.info.phoneNumber, userImpl.info.providerId);
                    Uri url = user.getPhotoUrl();
                    if (url != null) {
                        ContentClickListener click = new ContentClickListener();
                        click.contentType = "browser";
                        click.setUrl(url.toString());
                        click.open();
                    }
                    // The token request is tied to the host activity's lifecycle, so it is skipped
                    // when the fragment is detached.
                    HostActivity activity = screen.getHostActivity();
                    if (activity != null) {
                        // Uses the FirebaseAuth of the user's own app, not the default instance,
                        // so the token comes from the app the user belongs to.
                        FirebaseAuth.getInstance(AppUtil.getApp(userImpl.appName))
                                .h(user, false)
                                .addOnSuccessListener(activity, new TokenSuccessListener(screen, 1));
                        Toast.makeText(activity, "info", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 1: {
                FirebaseAuth.getInstance().e();
                // Clears the shown token so it does not outlive the sign-out.
                screen.tokenField.setText(null);
                screen.notifyReady();
                break;
            }
            default: {
                // Launch the sign-in flow with the configured providers
                List<ProviderConfig> providers = Arrays.asList(
                        new ProviderConfigBuilder(0).build(),
                        new ProviderConfigBuilder(4).build(),
                        new ProviderConfigBuilder(3).build(),
                        new ProviderConfigBuilder(1).build());
                // Sign-in always uses the default app, while token fetches use the user's app
                // name.
                SignInUi authUi = SignInUi.getInstance(AppUtil.getDefaultApp());
                SignInIntentBuilder builder = new SignInIntentBuilder(authUi);
                builder.setProviders(providers);
                builder.logoRes = 2131231252;
                builder.configure();
                builder.tosUrl = "https://support.example/terms/";
                builder.privacyPolicyUrl = "https://support.example/terms/";
                Intent intent = builder.build();
                // The request code must match the one checked in AuthScreen.onActivityResult, or
                // the result is ignored.
                screen.startActivityForResult(intent, 32164);

            } break;
        }
    }
}
