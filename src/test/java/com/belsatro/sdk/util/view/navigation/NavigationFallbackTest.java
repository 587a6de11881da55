/*
 * Checks what BelsatroNavigationView.openTarget does with an item whose only target is an internal
 * URL. With defaultToMainFrame set, it reports the frame "main" to navigationListener and starts
 * no activity. With the flag cleared, it starts an activity only after a fallback screen key is
 * stored in preferences. The same view is reused across the three calls, and the order matters:
 * the preference is written only before the last call.
 */
package com.belsatro.sdk.util.view.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;

import menu.MenuAction;

import sdk.SdkSingletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationFallbackTest {

    @Test
    public void itemWithoutTargetGoesToTheMainFrameOrTheFallbackScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        SdkSingletons.setUp(app);
        BelsatroNavigationData item = new BelsatroNavigationData();
        item.setInternalUrl("belsatro://article/a1");
        BelsatroNavigationView view = new BelsatroNavigationView(app);
        view.buttonConfig = new MenuAction("k");
        view.buttonConfig.item = item;
        // A one-element array lets the lambda record the frame id, because a lambda can capture
        // only effectively final locals.
        String[] frame = new String[1];
        view.navigationListener = (frameId, data) -> frame[0] = frameId;

        view.defaultToMainFrame = true;
        view.openTarget();
        assertEquals("main", frame[0]);
        assertNull(shadowOf(app).getNextStartedActivity());

        view.defaultToMainFrame = false;
        view.openTarget();
        assertNull("no fallback screen: nothing opens", shadowOf(app).getNextStartedActivity());
        // Once belsatro_app_fallback_screen is set, the third call starts a popup whose bundle
        // carries both the item's internal URL and the screen key.
        BelsatroSdk.instance.preferences.putString("belsatro_app_fallback_screen", "home");
        view.openTarget();
        Bundle shown = shadowOf(app).getNextStartedActivity().getBundleExtra("intent_popup_bundle");
        assertEquals("belsatro://article/a1", shown.getString("intent_internal_url"));
        assertEquals("home", shown.getString("screen_key"));
    }
}
