package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import appkey.AppKeyQrFrame;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.studio.content.BelsatroOtherAppLaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import scanner.QrScannerFragment;

/**
 * J24: my/apps lists the stored apps other than this one; a QR text naming another app (nested in
 * a link) loads it from the stand-in into the list; picking it shows its splash and opens its start screen.
 */
public class MyAppsTest extends StartHost {
    @Test
    public void qrLoadsAppAndPickingItOpensIt() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://my/apps");
        assertTrue(idleUntil(() -> screen.currentFragment instanceof AppKeyQrFrame, 5_000));
        AppKeyQrFrame frame = (AppKeyQrFrame) screen.currentFragment;
        // This condition never holds, so this is a fixed 500 ms wait. The list then stays empty,
        // because only other apps are listed.
        idleUntil(() -> false, 500);
        assertEquals(0, frame.adapter.getItemCount());

        // The click puts the QR scanner into qrCardView; the 200 ms wait lets that fragment be
        // added.
        frame.rootView.findViewById(2131362738).performClick();
        idleUntil(() -> false, 200);
        QrScannerFragment scanner = (QrScannerFragment) frame.getChildFragmentManager().findFragmentById(frame.qrCardView.getId());
        // The scan result goes straight to the callback. The app key sits URL-encoded inside the
        // link's query.
        scanner.resultCallback.onResult("https://example.org/open?link=belsatro%3A%2F%2Fapp%2Fother-app");
        assertTrue(idleUntil(() -> frame.adapter.getItemCount() == 1, 5_000));
        // Loading the scanned app must hide the loading view again.
        assertEquals(View.GONE, screen.loadingPhaseView.getVisibility());

        RecyclerView list = frame.rootView.findViewById(2131362737);
        // The adapter has the item before the list lays out its row, so wait for the child.
        idleUntil(() -> list.getChildCount() == 1, 1_000);
        assertTrue(text(list).contains("Garden club"));
        // Picking the app first opens a link screen, and that screen starts the other-app launch.
        list.getChildAt(0).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(BelsatroScreenActivity.class, link).setup();
        Intent launchIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("other-app", launchIntent.getStringExtra("intent_app_key"));
        Activity splash = Robolectric.buildActivity(BelsatroOtherAppLaunchActivity.class, launchIntent).setup().get();
        assertTrue(idleUntil(() -> text(splash.getWindow().getDecorView()).contains("Garden club"), 5_000));

        // The splash finishes itself and then starts the other app's start screen.
        assertTrue(idleUntil(splash::isFinishing, 5_000));
        Intent start = shadowOf(app).getNextStartedActivity();
        Activity other = Robolectric.buildActivity(BelsatroScreenActivity.class, start).setup().get();
        assertTrue(idleUntil(() -> text(other.getWindow().getDecorView()).contains("Welcome to the garden club."), 5_000));
    }
}
