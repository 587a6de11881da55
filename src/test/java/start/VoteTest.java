package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import org.junit.Test;

/**
 * J5: a contest opens with its participants, a vote reaches the stand-in and the participant's share
 * goes up; the free votes per participant (3 in the seed) run out and the shop path is taken.
 */
public class VoteTest extends ContestStart {
    @Test
    public void voteUntilTheFreeVotesRunOut() {
        Activity screen = launch("belsatro://contest/contest1");
        View root = screen.getWindow().getDecorView();
        assertTrue(idleUntil(() -> views(root, BelsatroVoteButton.class).size() >= 2, 5_000));
        String shown = text(root);
        assertTrue(shown, shown.contains("Sunrise") && shown.contains("Harbour") && shown.contains("Voting ends in 04d"));
        // Seed: Sunrise 5 of 8 votes.
        assertTrue(shown, shown.contains("63%") && shown.contains("Vote"));
        BelsatroVoteButton sunrise = views(root, BelsatroVoteButton.class).get(0);
        // The key check confirms that the first vote button found is Sunrise's.
        assertEquals("p1", sunrise.participantKey);

        sunrise.container.performClick();
        // One vote makes 6 of 9, which is 66.7% and shown as 67%.
        assertTrue(idleUntil(() -> storedVotes("p1") == 6 && text(root).contains("67%"), 5_000));
        // Two more quick votes go out together after the debounce; the third free vote uses them up.
        sunrise.container.performClick();
        sunrise.container.performClick();
        assertTrue(idleUntil(() -> storedVotes("p1") == 8, 5_000));
        sunrise.container.performClick();
        // The condition is never true, so this is a fixed 1.5 s idle: a vote sent late would still
        // be counted before the check.
        idleUntil(() -> false, 1_500);
        assertEquals(8, storedVotes("p1"));
        // VoteService.openShop opens the contest's shop screen (the shop itself is ShopTest's part).
        Intent shop = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals("shop", shop.getStringExtra("intent_belsatro_content_type"));
        assertEquals("votes", shop.getBundleExtra("intent_popup_bundle").getString("intent_shop_key"));
    }
}
