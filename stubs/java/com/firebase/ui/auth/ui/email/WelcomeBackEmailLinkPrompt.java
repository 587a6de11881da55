package com.firebase.ui.auth.ui.email;

import android.app.Activity;

/** Stand-in for FirebaseUI's welcome-back email link screen (started by intent, request code 112). */
public class WelcomeBackEmailLinkPrompt extends Activity {
}
