// Stand-in for firebase-auth's GenericIdpActivity (firebase-auth is not served): the screen of a
// web identity-provider sign-in, with the settings of the sign-in in progress.
package com.google.firebase.auth.internal;

import android.app.Activity;

import idp.IdpConfig;

public class GenericIdpActivity extends Activity {
    /** The sign-in in progress, or null. */
    public static IdpConfig v0;
}
