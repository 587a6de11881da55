/*
 * Opens an image link and checks the picture and texts that ImageDetailFragment shows. It then
 * opens the upload_image edit screen for the same image, clears both fields and saves. During the
 * save a temporary default handler collects uncaught exceptions, and afterwards the backend's
 * stored title must be unchanged.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.auth.ui.ContentClickListener;
import app.image3.ImageDetailFragment;
import app.upload.ImageUploadFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J21: an image link shows the stand-in's image full screen (TouchImageView) with its texts. */
public class ViewImageTest extends StartHost {
    @Test
    public void imageLinkShowsThePictureWithItsTitle() {
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://image/photo1");
        assertTrue(idleUntil(() -> screen.currentFragment instanceof ImageDetailFragment, 5_000));
        ImageDetailFragment image = (ImageDetailFragment) screen.currentFragment;
        assertTrue(idleUntil(() -> image.imageView.getDrawable() != null, 5_000));
        assertEquals("Harbour at dawn", image.titleView.getText().toString());
        assertEquals("The harbour before sunrise.", image.descriptionView.getText().toString());

        // Its edit screen saved with the title and text cleared: the app keeps running, and nothing is
        // sent (empty fields are left out of the update).
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous default handler is kept so that it can be put back after the save. While it
        // is replaced, an uncaught exception on any thread lands in crashes.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ContentClickListener edit = new ContentClickListener();
        edit.contentType = "upload_image";
        edit.args.putString("intent_image_id", "photo1");
        edit.open();
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity editScreen = Robolectric.buildActivity(BelsatroScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waiting until the title input shows the stored title makes sure the form has loaded
        // before it is cleared. Clearing an unloaded form would test nothing.
        assertTrue(idleUntil(() -> editScreen.currentFragment instanceof ImageUploadFragment
                && "Harbour at dawn".equals(((ImageUploadFragment) editScreen.currentFragment).titleInput.getText().toString()), 5_000));
        ImageUploadFragment form = (ImageUploadFragment) editScreen.currentFragment;
        form.titleInput.setText("");
        form.descriptionInput.setText("");
        editScreen.onOkClick(null);
        // The wait ends at the first crash or gives up after two seconds. Its result is ignored
        // because the assertion on crashes decides.
        idleUntil(() -> !crashes.isEmpty(), 2_000);
        // The handler is restored before the assertions, so a failing assertion cannot leave the
        // collecting handler installed.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(List.of(), crashes);
        assertEquals("Harbour at dawn", backend.table("images").getAsJsonObject("photo1").get("title").getAsString());
    }
}
