package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import org.junit.Test;

/**
 * J1: the splash signs in anonymously and loads the app data, then the start screen from the app data
 * shows with its toolbar, tabs and the default tab's article.
 */
public class OpenAppTest extends StartHost {
    @Test
    public void splashOpensTheStartScreenOfTheAppData() {
        // A null link opens the default start through the splash.
        Activity top = launch(null);

        assertTrue(top instanceof BelsatroScreenActivity);
        BelsatroScreenActivity screen = (BelsatroScreenActivity) top;
        assertEquals("home", screen.getScreenKey());
        // The splash signs in anonymously before the start screen shows.
        assertTrue(BelsatroSdk.instance.userSession.isLoggedIn() && UserSession.isAnonymous());
        // The start screen's bottom navigation, and its default item's article in the main frame.
        assertTrue(idleUntil(() -> text(screen.getWindow().getDecorView()).contains("Welcome to the local Belsatro backend."), 5_000));
        // The three tabs from the app data.
        assertEquals(3, screen.topNavigation.getNavItemCount());
        assertEquals(View.VISIBLE, screen.toolbar.getVisibility());
        // The screen's toolbar is shown with a title: the screen's own ("Home") or, once the tab's
        // content has loaded, that content's ("Welcome"); a screen refresh may set either last.
        String title = text(screen.toolbar);
        // The title is passed as the message so a failure shows it.
        assertTrue(title, title.contains("Home") || title.contains("Welcome"));
    }
}
