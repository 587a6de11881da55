package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.article.ArticleFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import org.junit.Test;

/** J22: an article's share button hands its link, without the ctype=share marker, to the system. */
public class ShareTest extends StartHost {
    @Test
    public void shareButtonSendsTheUrlWithoutItsMarker() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://article/showcase");
        // Waits for the fragment and all eight fields, so position 6 is bound before it is read.
        assertTrue(idleUntil(() -> screen.currentFragment instanceof ArticleFragment
                && ((ArticleFragment) screen.currentFragment).articleView.recyclerView.getAdapter().getItemCount() == 8, 5_000));
        View share = ContentViews.item(((ArticleFragment) screen.currentFragment).articleView.recyclerView, 6);
        ContentViews.withText(share, "Share").performClick();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The sent text must be the bare link, with no ctype=share marker.
        assertEquals("https://belsatro.example/harbour", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
