/*
 * Opens the "intent_url" extra as a Trusted Web Activity and then finishes. If the helper already
 * has a session, the launch runs at once. Otherwise it binds to the custom-tabs service, and the
 * connection runs the launch on connect or the fallback on failure. On devices without the
 * "org.chromium.arc" feature, it also saves the provider's token to shared preferences,
 * Base64-encoded, or removes the stored one.
 */
package com.belsatro.sdk.activity.web;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.belsatro.sdk.R;

import app.base.BaseActivity;

import belsatro.sdk.core.BelsatroSdk;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.Token;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import twa.TwaHelper;
import twa.TwaLaunch;
import twa.TwaServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class BelsatroTWA extends BaseActivity {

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

        final TwaHelper twaHelper = new TwaHelper(this);
        logVerbose("Launch TWA: %s", url);

        TrustedWebActivityIntentBuilder builder = new TrustedWebActivityIntentBuilder(uri);

        // SDK Setting: force the dark color scheme
        if (BelsatroSdk.getBooleanRes(R.bool.belsatro_sdk_web_force_dark_mode)) {
            builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK);
        }

        CustomTabsCallback callback = new CustomTabsCallback();
        Context context = twaHelper.context;
        Token token = null;
        if (twaHelper.launchMode != 0) {
            throw null;
        }
        Runnable launchRunnable = new TwaLaunch(twaHelper, builder, 12);
        String providerPackage = twaHelper.providerPackage;
        // With a live session, no service binding is needed.
        if (twaHelper.session != null) {
            launchRunnable.run();
        } else {
            // No session yet: bind to the custom tabs service and launch once connected
            Runnable fallbackRunnable = new TwaLaunch(twaHelper, builder, 13);
            // An existing connection is reused. Its callbacks and context are replaced for this
            // launch.
            if (twaHelper.serviceConnection == null) {
                twaHelper.serviceConnection = new TwaServiceConnection(twaHelper, callback);
            }
            TwaServiceConnection connection = twaHelper.serviceConnection;
            connection.onConnected = launchRunnable;
            connection.onFailed = fallbackRunnable;
            connection.applicationContext = context.getApplicationContext();
            Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
            // With no provider package, the intent names only the action and does not fix a
            // package.
            if (!TextUtils.isEmpty(providerPackage)) {
                intent.setPackage(providerPackage);
            }
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }

        // Store the provider's session token, or clear it when it can't be made
        if (!context.getPackageManager().hasSystemFeature("org.chromium.arc")) {
            PackageManager packageManager = context.getPackageManager();
            // The token holds the provider's signing certificate fingerprints (null when the
            // package is missing or can't be read).
            if (providerPackage != null) {
                // token stays null when providerPackage is null, which leads to removing the
                // stored entry below.
                token = Token.create(providerPackage, packageManager);
            }
            SharedPreferences preferences = twaHelper.context.getApplicationContext()
                    .getSharedPreferences("com.google.androidbrowserhelper", Context.MODE_PRIVATE);
            // Clearing the key keeps a token from an earlier provider from outliving the current
            // one.
            if (token == null) {
                preferences.edit().remove("SharedPreferencesTokenStore.TOKEN").apply();
            } else {
                byte[] serialized = token.serialize();
                String encoded = Base64.encodeToString(Arrays.copyOf(serialized, serialized.length), 3);
                preferences.edit().putString("SharedPreferencesTokenStore.TOKEN", encoded).apply();
            }
        }

        // Finishing right after starting the bind means the launch is left to the service
        // connection.
        finish();
    }
}
