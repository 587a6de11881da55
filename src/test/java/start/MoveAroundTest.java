package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.auth.ui.ContentClickListener;
import app.feed.FeedFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J2: a bottom navigation tap shows its target in the main frame; a screen link opens that screen
 * above and back returns; a drawer item's screen link switches the screen.
 */
public class MoveAroundTest extends StartHost {
    @Test
    public void tabsLinksBackAndDrawer() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity home = (BelsatroScreenActivity) launch(null);
        // The tabs come from the app data, so wait until all three are there.
        assertTrue(idleUntil(() -> home.topNavigation.getNavItemCount() == 3, 5_000));

        // Tab 1 is the feed; its fragment must become the current one.
        home.topNavigation.navViews.get(1).performClick();
        assertTrue(idleUntil(() -> home.currentFragment instanceof FeedFragment, 5_000));

        // A screen link starts a new activity above home instead of changing home.
        ContentClickListener.newInstance("belsatro://screen/more").open();
        Intent link = shadowOf(app).getNextStartedActivity();
        BelsatroScreenActivity more = Robolectric.buildActivity(BelsatroScreenActivity.class, link).setup().get();
        assertEquals("more", more.getScreenKey());
        // Back finishes only the linked screen; home stays.
        more.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(more::isFinishing, 2_000);
        assertTrue(more.isFinishing());
        assertFalse(home.isFinishing());

        // This bottom item's link asks for the "more" screen in a popup bundle and finishes home,
        // so the screen switches.
        home.bottomNavigation.navViews.get(0).performClick();
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals("more", menu.getBundleExtra("intent_popup_bundle").getString("screen_key"));
        assertTrue(home.isFinishing());
    }
}
