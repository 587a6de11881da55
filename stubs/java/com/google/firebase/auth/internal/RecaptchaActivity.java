package com.google.firebase.auth.internal;

import app.auth.RecaptchaConfig;

/** Stands in for Firebase Auth's RecaptchaActivity: only its static reCAPTCHA setting, unset until a flow sets it. */
public class RecaptchaActivity {
    public static RecaptchaConfig v0;
}
