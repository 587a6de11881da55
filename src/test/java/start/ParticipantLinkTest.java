package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.contest.rating.ContestRatingFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import org.junit.Test;

/**
 * J7: a shared participant link (no contest key), handed to the app as a launch intent's data as a
 * dynamic link is, goes through the contest loader, which fetches the
 * participant and its contest and opens the contest with the participant above it, its entries
 * showing their shares of the contest's votes.
 */
public class ParticipantLinkTest extends ContestStart {
    @Test
    public void sharedParticipantLinkOpensItsContestAndParticipant() {
        Application app = ApplicationProvider.getApplicationContext();
        // The package's launch intent with the link as its data, as a dynamic link arrives.
        Intent shared = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        shared.setData(Uri.parse("belsatro://participant/p2"));
        Activity top = launchWith(shared);
        assertTrue(top instanceof BelsatroScreenActivity);
        BelsatroScreenActivity screen = (BelsatroScreenActivity) top;
        // Waits for both the fragment and the participant, since the participant is shown only
        // after the contest loads.
        assertTrue(idleUntil(() -> screen.currentFragment instanceof ContestRatingFragment
                && "p2".equals(((ContestRatingFragment) screen.currentFragment).participantKey), 5_000));
        // The link names only the participant; the contest key comes from the fetched participant.
        assertEquals("contest1", ((ContestRatingFragment) screen.currentFragment).contestData.getKey());
        // Harbour's share of contest1's votes (3 of 8), the entries ordered by votes as its
        // participant_order says.
        View root = screen.getWindow().getDecorView();
        // Whitespace is collapsed so texts on separate lines match one pattern. Shares round half
        // up: 5 of 8 is 62.5 and shows 63%, 3 of 8 is 37.5 and shows 38%.
        assertTrue(text(root), idleUntil(() -> text(root).replaceAll("\\s+", " ")
                .matches(".*Sunrise 63%.*Harbour 38%.*Forest 0%.*"), 5_000));
    }
}
