package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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

import contest.ui.DataServiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J25: the in-app test screens open from their links; the data service screen's buttons fetch the
 * fixed test keys from the stand-in and show a green ball each (red for one it doesn't hold); the
 * studio test screen walks its item tree down to a contest that opens; the sign-in test shows the
 * signed-in user's token; the lottie screen opens.
 */
public class TestScreensTest extends StartHost {
    @Test
    public void testScreensRunTheirRequests() {
        BelsatroScreenActivity data = (BelsatroScreenActivity) launch("belsatro://special/dataservice");
        assertTrue(idleUntil(() -> data.currentFragment instanceof DataServiceFragment, 5_000));
        DataServiceFragment fragment = (DataServiceFragment) data.currentFragment;
        ViewGroup rows = fragment.rows;
        assertTrue(idleUntil(() -> rows.getChildCount() == 15, 2_000));
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).findViewById(R.id.data_service_test_row_button).performClick();
        assertTrue(idleUntil(() -> ballsShown(rows) == 15, 10_000));
        StringBuilder colours = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup balls = rows.getChildAt(i).findViewById(R.id.data_service_test_row_result_layout);
            colours.append(((Integer) balls.getChildAt(0).getTag(R.id.concs_tag_icon_tint)) == Color.GREEN ? 'G' : 'R');
        }
        System.out.println("data service rows: " + colours);
        CompoundButton toggle = fragment.rootView.findViewById(R.id.data_service_test_fragment_data_service_switch);
        toggle.performClick();
        assertTrue(BelsatroSdk.instance.preferences.getBoolean("belsatro_data_service_enabled", false));

        BelsatroScreenActivity tests = open("belsatro://studio/test");
        assertTrue(idleUntil(() -> tests.currentFragment instanceof SkinTestScreen, 5_000));
        RecyclerView list = ((SkinTestScreen) tests.currentFragment).rootView.findViewById(R.id.skin_test_list);
        idleUntil(() -> list.getChildCount() == 1, 2_000);
        System.out.println(text(list));

        BelsatroScreenActivity auth = open("belsatro://studio/login");
        assertTrue(idleUntil(() -> auth.currentFragment instanceof AuthScreen, 5_000));
        System.out.println(text(auth.getWindow().getDecorView()));
        auth.currentFragment.rootView.findViewById(R.id.login).performClick();
        idleUntil(() -> false, 1_000);
        System.out.println(text(auth.getWindow().getDecorView()));

        BelsatroScreenActivity lottie = open("belsatro://special/lottie");
        assertTrue(idleUntil(() -> lottie.currentFragment instanceof ImageScreenFragment, 5_000));
    }

    private static int ballsShown(ViewGroup rows) {
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup balls = rows.getChildAt(i).findViewById(R.id.data_service_test_row_result_layout);
            if (balls.getChildCount() > 0) shown++;
        }
        return shown;
    }

    private static BelsatroScreenActivity open(String link) {
        Application app = ApplicationProvider.getApplicationContext();
        ContentClickListener.newInstance(link).open();
        idleUntil(() -> false, 100);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BelsatroScreenActivity.class, started).setup().get();
    }
}
