package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.feed.FeedFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import org.junit.Test;

/**
 * J4: a feed link lists the first page's article, the list's end loads the page its
 * next_page_key names, and an item opens its article.
 */
public class BrowseFeedTest extends StartHost {
    @Test
    public void nextPageLoadsAtTheEndAndAnItemOpensItsArticle() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://feed/news");
        View root = screen.getWindow().getDecorView();
        // Waits until the first item is shown before the rest of the list is checked.
        assertTrue(idleUntil(() -> ContentViews.withText(root, "Contest results next week") != null, 5_000));
        assertTrue(ContentViews.withText(root, "Photo walk on Saturday") != null);
        // The last page has no next page key.
        assertNull(((FeedFragment) screen.currentFragment).nextPageKey);

        View item = ContentViews.withText(root, "Photo walk on Saturday");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        // The article opens with its type as an extra and its key inside the popup bundle.
        assertEquals("article", article.getStringExtra("intent_belsatro_content_type"));
        assertEquals("news-a1", article.getBundleExtra("intent_popup_bundle").getString("intent_article_key"));
    }
}
