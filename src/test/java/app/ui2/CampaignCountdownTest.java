package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.net.BelsatroApi;

import belsatro.sdk.core.BelsatroSdk;

import image.ImageLoader;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import sdk.SdkSingletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The countdown campaign's rules: the first press starts and stores the countdown, later presses
 * keep it; the countdown shows the time left of the window as mm:ss and hides when the window is
 * over or not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignCountdownTest {
    private CountdownCampaignFragment fragment;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        SdkSingletons.setUp(app);
        if (ImageLoader.instance == null) ImageLoader.instance = new ImageLoader(app, 1, 1);
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        fragment = new CountdownCampaignFragment();
        Bundle args = new Bundle();
        args.putString("intent_campaign_key", "spring");
        fragment.setArguments(args);
        // The views are assigned directly, so the fragment runs without a layout.
        fragment.countdownView = new FrameLayout(app);
        fragment.deadlineText = new TextView(app);
        fragment.actionButton = new Button(app);
    }

    @After
    public void stopTicking() {
        // A started countdown task is cancelled so that it cannot run on into the next test.
        if (fragment.countdownTask != null) fragment.countdownTask.cancel(true);
    }

    @Test
    public void firstPressStartsAndStoresTheCountdownLaterPressesKeepIt() {
        ClickDispatcher press = new ClickDispatcher(fragment, 1);
        press.onClick(fragment.actionButton);
        Date started = fragment.campaignDate;
        assertNotNull(started);
        // The start is stored under c-local-campaign- followed by the campaign key, spring here.
        String stored = BelsatroSdk.instance.preferences.getString("c-local-campaign-spring", null);
        assertNotNull(stored);
        // The button hides once the countdown has started.
        assertEquals(View.GONE, fragment.actionButton.getVisibility());

        press.onClick(fragment.actionButton);
        assertEquals(started, fragment.campaignDate);
        // A second press leaves both the in-memory start and the stored value unchanged.
        assertEquals(stored, BelsatroSdk.instance.preferences.getString("c-local-campaign-spring", null));
    }

    @Test
    public void countdownShowsTheTimeLeftAndHidesOutsideTheWindow() {
        fragment.timeoutMillis = TimeUnit.MINUTES.toMillis(30);
        // The start is 10 minutes ago less 500 ms, so 20:00 of the 30 minute window remains. The
        // 500 ms keep the display from reaching 19:59 before the check.
        fragment.campaignDate = new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10) + 500);
        fragment.updateCountdown();
        // This runs what the update posted to the main looper before the text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.countdownView.getVisibility());
        assertEquals("20:00", fragment.deadlineText.getText().toString());

        // A start 31 minutes ago is past the 30 minute window.
        fragment.campaignDate = new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
        fragment.updateCountdown();
        assertEquals(View.GONE, fragment.countdownView.getVisibility());

        fragment.campaignDate = null;
        // Visibility is forced on first, so the assert shows that the update hid it for a null
        // start.
        fragment.countdownView.setVisibility(View.VISIBLE);
        fragment.updateCountdown();
        assertEquals(View.GONE, fragment.countdownView.getVisibility());
    }
}
