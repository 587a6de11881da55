package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import androidx.test.core.app.ApplicationProvider;

import app.vote.VoteService;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.shop.PlayBilling;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J13: the shop link shows the shop's packages with their prices; a buy the store answers unpaid
 * grants nothing and says so; when votes run out the shop opens for the participant, and a
 * purchase the store holds is confirmed by the server, which grants the package's votes to them.
 */
public class ShopTest extends StartHost {
    @Test
    public void buyVotes() {
        launch("belsatro://shop/votes");
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000));
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("10 votes  0.99€\n50 votes  3.99€\n", rows(shop));

        shop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Nothing bought, nothing granted (Not purchased: votes10)", answerAfter(shop));

        PlayBilling.recordPurchase("votes50");
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // Votes ran out for participant p1 of contest1: the shop opens for them.
        VoteService.openShop(BelsatroRealm.getGsonParser().fromJson("{\"key\": \"contest1\", \"shop_key\": \"votes\"}", BelsatroContestData.class),
                BelsatroRealm.getGsonParser().fromJson("{\"key\": \"p1\"}", BelsatroParticipantData.class));
        Robolectric.buildActivity(BelsatroScreenActivity.class, shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()).setup();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != answer, 5_000));
        shop = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(shop).clickOnItem(1);
        shop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Bought: 50 votes added", answerAfter(shop));
        BelsatroPurchaseData bought = BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroPurchaseData>) realm ->
                realm.where(BelsatroPurchaseData.class).equalTo("packageKey", "votes50").findFirst()).getData();
        assertEquals("p1", bought.getParticipantKey());
    }

    private static String rows(AlertDialog dialog) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < dialog.getListView().getCount(); i++) out.append(dialog.getListView().getItemAtPosition(i)).append('\n');
        return out.toString();
    }

    private static String answerAfter(AlertDialog shop) {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shop, 5_000);
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
