package com.firebase.ui.auth.ui.email;

import android.app.Activity;

/** Stand-in for FirebaseUI's welcome-back password screen (started by intent, request code 104). */
public class WelcomeBackPasswordPrompt extends Activity {
}
