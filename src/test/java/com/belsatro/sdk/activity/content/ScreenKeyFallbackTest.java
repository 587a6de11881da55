package com.belsatro.sdk.activity.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.net.BelsatroApi;

import belsatro.sdk.core.BelsatroSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screen key comes from the arguments. Without one, the app's fallback screen is read once and
 * then kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenKeyFallbackTest {

    @Test
    public void screenWithoutKeyTakesAndKeepsTheAppFallbackScreen() {
        BelsatroSdk.instance = new BelsatroSdk(ApplicationProvider.getApplicationContext());
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        BelsatroSdk.instance.preferences.putString("belsatro_app_fallback_screen", "home");
        BelsatroScreenActivity screen = new BelsatroScreenActivity();
        screen.screenArguments.putString("screen_key", "news");
        assertEquals("news", screen.getScreenKey());

        screen.screenArguments.remove("screen_key");
        assertEquals("home", screen.getScreenKey());
        BelsatroSdk.instance.preferences.putString("belsatro_app_fallback_screen", "other");
        // A later change of the fallback preference does not move a screen that already took one.
        assertEquals("home", screen.getScreenKey());
    }
}
