package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import activity.skins.SkinTestScreen;

import app.auth.ui.ContentClickListener;
import app.auth3.AuthScreen;
import app.ui.ImageScreenFragment;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.google.firebase.auth.FirebaseAuth;

import contest.ui.DataServiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J25: the in-app test screens open from their links. The data service screen's buttons fetch the
 * fixed test keys from the stand-in and show a green ball each, its switch sets the data service;
 * the studio test screen walks its item tree down to a contest and to a skin preview article; the
 * sign-in test shows the signed-in user and its ID token, and no user after logout; lottie opens.
 */
public class TestScreensTest extends StartHost {
    @Test
    public void testScreensRunTheirRequests() {
        // The data service fragment attaches after the activity is built, so the cast fragment is
        // awaited before its rows are read.
        BelsatroScreenActivity data = (BelsatroScreenActivity) launch("belsatro://special/dataservice");
        assertTrue(idleUntil(() -> data.currentFragment instanceof DataServiceFragment, 5_000));
        ViewGroup rows = ((DataServiceFragment) data.currentFragment).rows;
        // One row per fixed test key; the ball string below expects exactly this many letters.
        assertEquals(15, rows.getChildCount());
        // Each row's button starts its own fetch, and each result comes back later as one ball.
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).findViewById(R.id.data_service_test_row_button).performClick();
        // Waiting for all 15 letters first means a slow fetch fails as a timeout rather than as a
        // shorter string.
        assertTrue(idleUntil(() -> balls(rows).length() == 15, 10_000));
        assertEquals("GGGGGGGGGGGGGGG", balls(rows));
        data.findViewById(R.id.data_service_test_fragment_data_service_switch).performClick();
        // The false default makes this fail when the click never stored the setting.
        assertTrue(BelsatroSdk.instance.preferences.getBoolean("belsatro_data_service_enabled", false));

        BelsatroScreenActivity tests = open("belsatro://studio/test");
        clickItem(tests, "Participant skins");
        BelsatroScreenActivity skins = next();
        clickItem(skins, "In contest");
        clickItem(next(), "Voting: running");
        // The condition is never true, so this idles the full second and gives the clicked item
        // time to start its activity.
        idleUntil(() -> false, 1_000);
        assertEquals("ag1zfmxvdmVudGVkYXBwciYLEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwLXVycAKDA",
                next().getIntent().getBundleExtra("intent_popup_bundle").getString("intent_contest_key"));
        // The skins screen is still usable after the screens it started, so its next item can be
        // clicked directly.
        clickItem(skins, "In article");
        clickItem(next(), "default");
        idleUntil(() -> false, 1_000);
        BelsatroScreenActivity article = next();
        assertTrue(idleUntil(() -> text(article.getWindow().getDecorView()).contains("Skin entry"), 5_000));

        // The account is made before the sign-in screen opens, so the screen's first view already
        // shows the user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("tester@example.org", "secret12");
        BelsatroScreenActivity auth = open("belsatro://studio/login");
        assertTrue(idleUntil(() -> auth.currentFragment instanceof AuthScreen, 5_000));
        TextView info = auth.findViewById(R.id.info);
        TextView token = auth.findViewById(R.id.user_id_token);
        assertEquals("User info\nemail: tester@example.org", info.getText().toString());
        auth.findViewById(R.id.login).performClick();
        // The ID token is filled in after the login click, so its arrival is polled.
        assertTrue(idleUntil(() -> token.getText().length() > 0, 2_000));
        auth.findViewById(R.id.logout).performClick();
        assertTrue(idleUntil(() -> "no user".contentEquals(info.getText()), 2_000));
        assertEquals(0, token.getText().length());

        BelsatroScreenActivity lottie = open("belsatro://special/lottie");
        assertTrue(idleUntil(() -> lottie.currentFragment instanceof ImageScreenFragment, 5_000));
    }

    /** One letter a row that shows a result: G for a green ball, R for another colour. */
    private static String balls(ViewGroup rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup balls = rows.getChildAt(i).findViewById(R.id.data_service_test_row_result_layout);
            // Rows without a result add no letter, so the string's length counts finished rows.
            // Only a row's first ball is read, and its tint tag is compared as an Integer.
            if (balls.getChildCount() > 0) out.append(Integer.valueOf(Color.GREEN).equals(balls.getChildAt(0).getTag(R.id.concs_tag_icon_tint)) ? 'G' : 'R');
        }
        return out.toString();
    }

    private static void clickItem(BelsatroScreenActivity screen, String title) {
        assertTrue(idleUntil(() -> screen.currentFragment instanceof SkinTestScreen, 5_000));
        RecyclerView list = screen.findViewById(R.id.skin_test_list);
        // This waits until the list has bound the wanted title before its children are searched.
        assertTrue(idleUntil(() -> text(list).contains(title), 2_000));
        // Only laid-out children are searched, so the item must be on screen; every matching child
        // is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView button = list.getChildAt(i).findViewById(R.id.test_activity_item_button);
            if (title.contentEquals(button.getText())) button.performClick();
        }
    }

    /** Starts the activity the app started last. */
    private static BelsatroScreenActivity next() {
        // The condition is never true, so this is a fixed 300 ms idle that lets a pending start
        // reach Robolectric's queue.
        idleUntil(() -> false, 300);
        // The intent is taken off the queue, so each started activity is built once; if nothing
        // was started, this gives null.
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its fragment can attach.
        return Robolectric.buildActivity(BelsatroScreenActivity.class, started).setup().get();
    }

    private static BelsatroScreenActivity open(String link) {
        ContentClickListener.newInstance(link).open();
        return next();
    }
}
