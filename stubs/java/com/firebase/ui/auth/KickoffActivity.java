package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for FirebaseUI Auth's KickoffActivity, the sign-in screen AuthUI's Intent opens
 * (firebase-ui-auth is built on firebase-auth, which is not served). It has no provider pages to
 * show, so it ends as a sign-in the user backed out of: RESULT_CANCELED with no response.
 */
public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
