/*
 * Starts sign-in for one configured provider when its button is clicked, but only if the device
 * reports a network. The constructor stores the picker activity, the provider that runs the flow
 * and the provider's config. On each click, onClick checks connectivity first. With no network it
 * shows a message bar and stops; otherwise it hands off to the provider.
 */
package app.auth;

import authdata.ProviderConfig;

import signin.SignInProvider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;

import message.MessageBar;

/**
 * {@code View.OnClickListener} which launches the authentication flow for a given auth provider.
 */
public final class ProviderClickListener implements View.OnClickListener {
    public final AuthMethodPickerActivity activity;
    public final SignInProvider provider;
    public final ProviderConfig providerInfo;

    public ProviderClickListener(AuthMethodPickerActivity activity, SignInProvider provider, ProviderConfig info) {
        this.activity = activity;
        this.provider = provider;
        this.providerInfo = info;
    }

    @Override
    public final void onClick(View v) {
        final ConnectivityManager cm =
                (ConnectivityManager)
                        activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any of three cases counts as offline: no connectivity service, no active network, or a
        // network that is neither connected nor connecting; each one ends the click here.
        if (cm == null
                || cm.getActiveNetworkInfo() == null
                || !cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            // The message bar is anchored to the activity's root content view and shows a fixed
            // string resource; nothing is retried when the network returns.
            MessageBar.make(
                    activity.findViewById(android.R.id.content),
                    activity.getString(2131952083)
            ).show();

            return;
        }

        final String providerId = providerInfo.providerId;
        // The provider gets the auth object from activity.w(), the activity as the launching
        // context, and the id from the stored config, so one listener always signs in with the
        // same provider.
        provider.startSignIn(activity.w().auth, activity, providerId);
    }
}
