package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.image3.ImageDetailFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import org.junit.Test;

/** J21: an image link shows the stand-in's image full screen (TouchImageView) with its texts. */
public class ViewImageTest extends StartHost {
    @Test
    public void imageLinkShowsThePictureWithItsTitle() {
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://image/photo1");
        assertTrue(idleUntil(() -> screen.currentFragment instanceof ImageDetailFragment, 5_000));
        ImageDetailFragment image = (ImageDetailFragment) screen.currentFragment;
        // The picture loads after the fragment shows, so the drawable is polled instead of read
        // once.
        assertTrue(idleUntil(() -> image.imageView.getDrawable() != null, 5_000));
        assertEquals("Harbour at dawn", image.titleView.getText().toString());
        assertEquals("The harbour before sunrise.", image.descriptionView.getText().toString());
    }
}
