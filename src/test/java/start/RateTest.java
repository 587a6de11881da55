package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * J6: one participant of the rating contest opens with its sub-ratings (taste, look: 5 votes each);
 * the user rates both and submits, and the stand-in stores the sub-ratings and their votes.
 */
public class RateTest extends ContestStart {
    @Test
    public void rateOneParticipantsSubRatings() {
        View root = launch("belsatro://participant/d1?intent_contest_key=contest2").getWindow().getDecorView();
        assertTrue(idleUntil(() -> text(root).contains("Taste") && text(root).contains("Look"), 5_000));
        View submit = root.findViewById(R.id.rating_submit_button);
        // Submit stays disabled until the sub-ratings have values.
        assertTrue(!submit.isEnabled());

        // Other rating bars on the screen are skipped; only the sub-rating bars are touched.
        for (BelsatroRatingBar bar : views(root, BelsatroRatingBar.class)) {
            // 4 of 5 stars on each sub-rating bar.
            if (bar.getId() == R.id.csrv_rating_bar) touch(bar, 0.75f);
        }
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertTrue(idleUntil(() -> backend.table("participants").getAsJsonObject("d1").has("ratings"), 5_000));
        JsonObject d1 = backend.table("participants").getAsJsonObject("d1");
        // The app makes up the key of the new rating, so the first and only entry is taken.
        JsonObject rating = d1.getAsJsonObject("ratings").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("[{\"sub_rating_id\":\"look\",\"value\":4},{\"sub_rating_id\":\"taste\",\"value\":4}]", rating.get("sub_rating").toString());
        assertEquals(8, d1.get("vote_count").getAsInt());
    }

    /** A finger put down at a fraction of the stars' width and lifted. */
    private static void touch(BelsatroRatingBar bar, float at) {
        float left = bar.starRects.get(0).left;
        // With the first star's left edge at 0 and the last star's right edge at 100, a fraction
        // of 0.75 gives x = 75, inside the fourth star.
        float x = left + at * (bar.starRects.get(bar.starRects.size() - 1).right - left);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x make a tap rather than a drag; y = 5 keeps the touch near the
        // top of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        // Gives the bar's listener time to enable the submit button.
        idleUntil(() -> false, 200);
    }
}
