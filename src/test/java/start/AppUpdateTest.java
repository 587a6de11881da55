package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.belsatro.sdk.R;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;

/**
 * J27: with an update in the store and the app data's forced policy, the splash opens the update
 * screen above the start screen; it shows the policy's title, has no close and blocks back.
 */
public class AppUpdateTest extends StartHost {
    @Test
    public void forcedUpdateScreenBlocksBack() {
        ((FakeAppUpdateManager) AppUpdateManagerFactory.create(ApplicationProvider.getApplicationContext())).setUpdateAvailable(2);
        // The fake manager reports an update before launch, so the splash sees it at start.
        Activity update = launch(null);
        assertTrue(text(update.getWindow().getDecorView()), text(update.getWindow().getDecorView()).contains("Please update the app to go on"));
        // The forced policy hides the close button.
        assertEquals(View.GONE, update.findViewById(R.id.belsatro_update_fragment_close_button).getVisibility());

        ((androidx.activity.ComponentActivity) update).getOnBackPressedDispatcher().onBackPressed();
        // The screen gets up to a second to finish, and the assertion after this expects it never
        // did, so back was swallowed.
        idleUntil(update::isFinishing, 1_000);
        assertFalse(update.isFinishing());
    }
}
