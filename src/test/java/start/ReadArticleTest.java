package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.article.ArticleFragment;
import app.slides.SlidesStackVH;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import org.junit.Test;

/**
 * J3: an article link shows the article's fields from the stand-in (text, image, button, video,
 * web, slides); the button opens its link and the image opens the image screen.
 */
public class ReadArticleTest extends StartHost {
    @Test
    public void fieldsShowAndTheButtonAndImageOpenTheirContent() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://article/showcase");
        View root = screen.getWindow().getDecorView();
        // The button's text appears only once the article's fields are bound, so it marks that
        // loading is done.
        assertTrue(idleUntil(() -> ContentViews.withText(root, "Read the news") != null, 5_000));
        assertNotNull(ContentViews.withText(root, "A look at the harbour."));
        RecyclerView fields = ((ArticleFragment) screen.currentFragment).articleView.recyclerView;
        // Positions used below: 1 image, 2 button, 5 web, 7 slides (6 is the share row).
        assertEquals(8, fields.getAdapter().getItemCount());

        BelsatroImageView image = (BelsatroImageView) ContentViews.item(fields, 1);
        // The tap is checked only after the image has a drawable.
        assertTrue(idleUntil(() -> image.getDrawable() != null, 5_000));
        // The confirmed single tap is called directly, as a gesture detector would call it.
        image.onSingleTapConfirmed(null);
        // The image screen gets its arguments in the intent_popup_bundle extra.
        Bundle opened = shadowOf(app).getNextStartedActivity().getBundleExtra("intent_popup_bundle");
        assertEquals("photo1", opened.getString("intent_image_id"));

        BelsatroWebEmbedView web = ContentViews.all(ContentViews.item(fields, 5), BelsatroWebEmbedView.class).get(0);
        assertEquals("https://belsatro.example/harbour", web.embedSource.url);

        SlidesStackVH slides = (SlidesStackVH) fields.findContainingViewHolder(ContentViews.item(fields, 7));
        assertEquals(2, slides.adapter.items.size());

        // The button is clicked last so that its intent is the next one reported; the image's
        // intent was taken above.
        ContentViews.withText(ContentViews.item(fields, 2), "Read the news").performClick();
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals("news", news.getBundleExtra("intent_popup_bundle").getString("intent_feed_key"));
    }
}
