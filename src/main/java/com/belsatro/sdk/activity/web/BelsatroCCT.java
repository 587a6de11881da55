/*
 * Opens the URL from the "intent_url" extra in a Custom Tab, in dark colors when the SDK resource
 * asks for it. It then finishes at once, so this activity never stays on screen.
 */
package com.belsatro.sdk.activity.web;

import android.net.Uri;
import android.os.Bundle;

import com.belsatro.sdk.R;

import app.base.BaseActivity;

import androidx.browser.customtabs.CustomTabsIntent;

import belsatro.sdk.core.BelsatroSdk;


public class BelsatroCCT extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("intent_url");
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            logThrowable(e, "Error making uri");
            finish();
            return;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // SDK Setting: force the dark color scheme
        if (BelsatroSdk.getBooleanRes(R.bool.belsatro_sdk_web_force_dark_mode)) {
            builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK);
        }

        CustomTabsIntent customTabsIntent = builder.build();

        logVerbose("Launching CCT: %s", url);
        customTabsIntent.launchUrl(this, uri);

        finish();
    }
}
