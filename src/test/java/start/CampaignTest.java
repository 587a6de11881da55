package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J26: the campaign screen's button hands the campaign to its countdown screen; the first press
 * there starts the countdown, which is kept: the screen opened again counts on from the same start.
 */
public class CampaignTest extends StartHost {
    @Test
    public void campaignCountdownStartsOnceAndIsKept() {
        // 600000 ms is ten minutes, so a freshly started countdown reads 10:00 or 09:ss.
        Activity campaign = launch("belsatro://campaign/spring?timeout=600000");
        campaign.findViewById(R.id.belsatro_campaign_button).performClick();
        Intent next = shadowOf(campaign.getApplication()).getNextStartedActivity();
        assertNotNull(next);

        // Robolectric does not start the next activity by itself, so the countdown screen is built
        // from the captured intent.
        Activity local = Robolectric.buildActivity(campaign.getClass(), next).setup().get();
        // The condition is never true, so this just idles for a full second.
        idleUntil(() -> false, 1_000);
        View proceed = local.findViewById(R.id.belsatro_campaign_button);
        assertEquals("Proceed", ((TextView) proceed).getText().toString());
        // Before the first press, the countdown is hidden and the button reads Proceed.
        assertEquals(View.GONE, local.findViewById(R.id.belsatro_campaign_countdown).getVisibility());
        proceed.performClick();
        // The start time is kept in preferences under the campaign's key, and that is what
        // outlives the screen.
        String started = BelsatroSdk.instance.preferences.getString("c-local-campaign-spring", null);
        assertNotNull(started);
        TextView deadline = local.findViewById(R.id.belsatro_campaign_deadline_text);
        assertTrue(idleUntil(() -> deadline.getText().toString().matches("(09|10):\\d\\d"), 3_000));

        // A second press changes nothing; the screen opened again counts on from the kept start.
        proceed.performClick();
        assertEquals(started, BelsatroSdk.instance.preferences.getString("c-local-campaign-spring", null));
        // Built from the same intent, the new screen finds the kept start and shows the countdown
        // at once, still inside the ten minutes.
        Activity again = Robolectric.buildActivity(campaign.getClass(), next).setup().get();
        TextView deadlineAgain = again.findViewById(R.id.belsatro_campaign_deadline_text);
        assertTrue(idleUntil(() -> deadlineAgain.getText().toString().matches("(09|10):\\d\\d"), 3_000));
        assertEquals(View.VISIBLE, again.findViewById(R.id.belsatro_campaign_countdown).getVisibility());
    }
}
