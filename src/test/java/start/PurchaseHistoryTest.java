package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J14: the purchase history lists the user's purchases of the contest as the stand-in serves them,
 * each with its participant and status; checking a pending one with the store, which holds no such
 * purchase, says the purchase could not be completed and leaves it pending.
 */
public class PurchaseHistoryTest extends StartHost {
    @Test
    public void listsPurchases() {
        Activity history = launch("belsatro://pending_purchase/contest1?intent_contest_key=contest1");
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The last purchase key shows only once the whole list is bound, so the order check below
        // sees every row.
        assertTrue(idleUntil(() -> text(list).contains("GPA.local-3"), 10_000));
        String rows = text(list);
        assertTrue(rows, rows.matches("(?s).*Sunrise.*Pending.*GPA.local-2.*Harbour.*GPA.local-3.*"));

        // The pending row is found by position, second to last of the laid-out children, so a
        // change in row order moves it.
        View pending = list.getChildAt(list.getChildCount() - 2);
        pending.findViewById(R.id.button_action).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2_000);
        assertEquals("Completing the purchase failed", ShadowToast.getTextOfLatestToast());
        // The failed check reloads the list, and the row must still read pending.
        assertTrue(idleUntil(() -> text(list).contains("Pending"), 5_000));
    }
}
