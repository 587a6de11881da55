/*
 * Routes results to the login screen, with kind choosing the route. All done calls reach
 * onAuthSuccess and all errors reach onRegisterResult. For data, kind 0 receives the login app
 * data: it stores the profile, shows or hides the powered-by button and then calls
 * showLeaveDialog. LoginScreen answers that call by loading default app data with kind 3. Every
 * non-zero data kind rebuilds the re-auth form from the providers the current Firebase user is
 * linked to.
 */
package app.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.auth.ui.ContentClickListener;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.google.firebase.auth.FirebaseAuth;

import app.base.BaseActivity;
import data.loader.DataCallback;
import startup.BaseApplication;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AuthScreenCallback implements DataCallback, DoneListener, ErrorListener {

    private final LoginScreen screen;
    /**
     * Selects the branch in each callback: 0 for login app data, 1 and 4 for done, 2 and 5 for
     * errors, 3 for default app data.
     */
    private final int kind;

    public AuthScreenCallback(LoginScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onDone(AuthProvider provider, boolean newUser) {
        // The default case falls into case 1, so every kind ends in onAuthSuccess.
        switch (kind) {
            default:
            case 1:
                screen.onAuthSuccess(newUser);
                break;

        }
    }

    @Override
    public final void onError(int code, ArrayList<String> errorList) {
        // Every kind, listed or not, calls onRegisterResult with the same arguments.
        switch (kind) {
            default:
            case 2:
                screen.onRegisterResult(code, errorList);
                break;
            case 5:
            case 6:
            case 7:
                screen.onRegisterResult(code, errorList);
                break;

        }
    }

    @Override
    public final void onData(Object o) {
        // kind 0 receives the app data of the login screen, any other kind the default app data for re-auth
        switch (kind) {
            case 0:

                BelsatroAppData data = (BelsatroAppData) o;
                // The assignment stores the profile on the screen as a side effect. If the data or
                // the profile is missing, the method returns before showLeaveDialog, so the second
                // load never starts.
                if (data == null || (screen.appProfile = data.getStudioAppProfile()) == null) {
                    return;
                }
                screen.showLeaveDialog();

                StudioProfilePhase registerMethods = screen.appProfile.getLogin();
                if (registerMethods != null) {
                    // When powered-by is on, the button always becomes visible. It opens the link
                    // in a browser if one is set; otherwise its click listener is cleared.
                    if (registerMethods.isPoweredByBelsatro()) {
                        final String url = registerMethods.getPoweredByBelsatroLink();
                        if (!TextUtils.isEmpty(url)) {
                            final ContentClickListener listener = new ContentClickListener();
                            listener.contentType = "web";
                            listener.setUrl(url);
                            listener.setOpenInBrowser(true);

                            View showPasswordButton = screen.showPasswordButton;
                            showPasswordButton.setOnClickListener(listener);
                        }
                        else {
                            screen.showPasswordButton.setOnClickListener(null);
                        }
                        screen.showPasswordButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        screen.showPasswordButton.setVisibility(View.GONE);
                    }
                }

                break;
            default:

                BelsatroAppData data2 = (BelsatroAppData) o;
                BaseActivity act = (BaseActivity) screen.getActivity();
                if (act == null) {
                    return;
                }
                // A null current user leaves the id set empty, so no provider matches and the
                // email branches are skipped.
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser user = firebaseAuth.getCurrentUser();
                final Set<String> userProvider = new HashSet<>();
                if (user != null) {
                    for (UserInfo p : (List<UserInfo>) user.getProviderData()) {
                        userProvider.add(p.getProviderId());
                    }
                }

                Context applicationContext = act.getApplicationContext();
                final ArrayList<AuthProvider> visibleProviders = new ArrayList<>();
                // The form is cleared first so repeated data callbacks do not add duplicate
                // provider views.
                screen.formLayout.removeAllViews();
                if (applicationContext instanceof BaseApplication) {
                    BaseApplication app = (BaseApplication) applicationContext;
                    List<AuthProvider> providers = new ArrayList<>(app.tabItems.values());
                    // Sorting uses AuthProvider.compareTo, so the views appear highest priority
                    // first. For example, password comes before phone, which comes before
                    // facebook.com.
                    Collections.sort(providers);
                    for (AuthProvider provider : providers) {
                        if (provider.isAvailable(data2) && userProvider.contains(provider.getProviderId())) {
                            screen.logVerbose("re-auth with providerID[%s]", provider.getProviderId());
                            // These providers are shared application objects, and this replaces
                            // whatever listeners another screen set on them.
                            provider.doneListener = new AuthScreenCallback(screen, 4);
                            provider.errorListener = new AuthScreenCallback(screen, 5);
                            visibleProviders.add(provider);
                        }

                    }
                    EmailProvider emailProvider = app.settingsHolder;
                    // Both "email" and "password" count as email sign-in. EmailProvider reports
                    // "email", while Firebase lists email accounts under "password".
                    if (emailProvider != null && (userProvider.contains("email") || userProvider.contains("password"))) {
                        screen.signUpPresenter = emailProvider;
                    }
                }
                screen.footerView.setVisibility(screen.signUpPresenter != null && screen.signUpPresenter.isAvailable(data2) ? View.VISIBLE : View.GONE);
                if (screen.signUpPresenter != null && (userProvider.contains("email") || userProvider.contains("password"))) {
                    // user is non-null here: the id set can only contain "email" or "password" if
                    // a current user supplied it.
                    final String email = user.getEmail();
                    screen.emailField.setText(email);
                }
                // With no matching provider, the form and the divider are hidden. The divider
                // otherwise appears only when email sign-in is also offered.
                if (visibleProviders.isEmpty()) {
                    screen.formLayout.setVisibility(View.GONE);
                    screen.dividerView.setVisibility(View.GONE);
                }
                else {
                    screen.formLayout.setVisibility(View.VISIBLE);
                    screen.dividerView.setVisibility(screen.signUpPresenter != null && screen.signUpPresenter.isAvailable(data2) ? View.VISIBLE : View.GONE);
                    for (AuthProvider provider : visibleProviders) {
                        View view = provider.createView(screen.formLayout);
                        provider.bindView(act);
                        // A null view, such as EmailProvider returns, is bound but not added to
                        // the form.
                        if (view != null) {
                            screen.formLayout.addView(view);
                        }
                    }
                }
                break;

        }
    }

}
