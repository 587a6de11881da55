package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's FacebookActivity, the screen Facebook login runs in (facebook-login
 * needs facebook-core, an initialised SDK and the Facebook app or web login). It has no login page
 * to show, so it ends as a login the user backed out of: RESULT_CANCELED.
 */
public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
