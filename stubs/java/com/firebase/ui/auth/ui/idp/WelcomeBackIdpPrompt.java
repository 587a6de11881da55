package com.firebase.ui.auth.ui.idp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.User;

import java.io.Serializable;

/** Stand-in for FirebaseUI's welcome-back screen for identity providers. */
public class WelcomeBackIdpPrompt extends Activity {
    /** The intent to start this screen for the found user, with an optional pending response. */
    public static Intent A(Context context, FlowParameters params, User user, Serializable response) {
        return new Intent(context, WelcomeBackIdpPrompt.class)
                .putExtra("extra_flow_params", params)
                .putExtra("extra_user_provider", user.getProviderId())
                .putExtra("extra_user_email", user.getEmail())
                .putExtra("extra_idp_response", response);
    }
}
