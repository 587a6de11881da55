/*
 * Drives the shop flows end to end through launched screens and AlertDialogs.
 * PlayBilling.recordPurchase decides whether the next buy of a package comes back purchased. The
 * order of steps is fixed. The first buy runs before any purchase is recorded and is refused,
 * while votes50 and club_yearly are recorded just before the buys that expect them. Each step
 * waits for a newer dialog than the last one it saw, and results are read back both as dialog
 * messages and as BelsatroPurchaseData rows in Realm.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import app.auth.ui.ContentClickListener;
import app.vote.VoteService;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.shop.PlayBilling;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J13: the shop link shows the shop's packages with their prices; a buy the store answers unpaid
 * grants nothing and says so; when votes run out the shop opens for the participant, and a
 * purchase the store holds is confirmed by the server, which grants the package's votes to them.
 * A subscription shop lists its packages; a package's Buy goes the same way (`subscriptions/buy`).
 */
public class ShopTest extends StartHost {
    @Test
    public void buyVotesAndSubscription() {
        launch("belsatro://shop/votes");
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000));
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        // The votes shop lists one package per dialog row, as name and price. rows joins them so
        // that two packages give two newline-ended lines.
        assertEquals("10 votes  0.99€\n50 votes  3.99€\n", rows(shop));

        // The positive button buys the first row, votes10, which was never recorded, so the answer
        // is a refusal naming that package key.
        shop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Nothing bought, nothing granted (Not purchased: votes10)", answerAfter(shop));

        PlayBilling.recordPurchase("votes50");
        // The refusal dialog is remembered so that the wait below can tell the reopened shop apart
        // from it.
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // Votes ran out for participant p1 of contest1: the shop opens for them.
        VoteService.openShop(BelsatroRealm.getGsonParser().fromJson("{\"key\": \"contest1\", \"shop_key\": \"votes\"}", BelsatroContestData.class),
                BelsatroRealm.getGsonParser().fromJson("{\"key\": \"p1\"}", BelsatroParticipantData.class));
        // Robolectric does not launch started activities on its own. The intent openShop started
        // is picked up as the next started activity and built here.
        Robolectric.buildActivity(BelsatroScreenActivity.class, shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()).setup();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != answer, 5_000));
        shop = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 is votes50, which was recorded as purchased. The stored purchase carries
        // participant p1, the participant openShop was given.
        shadowOf(shop).clickOnItem(1);
        shop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Bought: 50 votes added", answerAfter(shop));
        assertEquals("p1", stored("votes50").getParticipantKey());

        ContentClickListener.newInstance("belsatro://shop/club").open();
        Activity club = Robolectric.buildActivity(BelsatroScreenActivity.class, shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()).setup().get();
        // The subscription shop is a screen rather than a dialog. Its text is awaited first, then
        // matched as the month row and the year row with their prices, in that order.
        assertTrue(idleUntil(() -> text(club.getWindow().getDecorView()).contains("Club, one year"), 5_000));
        assertTrue(text(club.getWindow().getDecorView()).matches("(?s).*Club, one month\\s+1.99€\\s+Club, one year\\s+19.99€.*"));
        // Row 0 is club_monthly, which was not recorded, so it is refused and no purchase with
        // package key "monthly" is stored.
        assertEquals("Nothing bought, nothing granted (Not purchased: club_monthly)", buy(club, 0, ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(null, stored("monthly"));

        // Recording club_yearly first makes row 1 succeed. The stored yearly purchase keeps the
        // shop key "club".
        PlayBilling.recordPurchase("club_yearly");
        club.onBackPressed();
        assertEquals("Subscribed: yearly", buy(club, 1, ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("club", stored("yearly").getShopKey());

        // A consumable shop opens its own screen, which loads the shop as it opens.
        backend.table("shops").add("extras", JsonParser.parseString("{\"key\": \"extras\", \"shop_type\": \"consumable\", \"packages\": []}"));
        // The extras shop is added to the shops table just before it is opened, with no packages.
        // The test checks only that its screen shows an article view.
        ContentClickListener.newInstance("belsatro://shop/extras").open();
        Activity extras = Robolectric.buildActivity(BelsatroScreenActivity.class, shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> extras.findViewById(R.id.belsatro_article_view) != null, 5_000));
    }

    /** Opens the purchase panel of the package row and taps its Buy; returns the answer. */
    private static String buy(Activity shop, int row, AlertDialog before) {
        // before is the dialog that is latest when the buy starts. Waiting for a different latest
        // dialog is how the answer to this buy is told apart from an older one.
        assertTrue(idleUntil(() -> shop.findViewById(R.id.package_recycler) != null, 5_000));
        ((ViewGroup) shop.findViewById(R.id.package_recycler)).getChildAt(row).findViewById(R.id.button).performClick();
        assertTrue(idleUntil(() -> shop.findViewById(R.id.buy_button) != null, 5_000));
        shop.findViewById(R.id.buy_button).performClick();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5_000));
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Casting the lambda fixes its result type for read. stored returns the first purchase with
     * that packageKey, or null when there is none.
     */
    private static BelsatroPurchaseData stored(String packageKey) {
        return BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroPurchaseData>) realm ->
                realm.where(BelsatroPurchaseData.class).equalTo("packageKey", packageKey).findFirst()).getData();
    }

    private static String rows(AlertDialog dialog) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < dialog.getListView().getCount(); i++) out.append(dialog.getListView().getItemAtPosition(i)).append('\n');
        return out.toString();
    }

    /**
     * The result of the wait is ignored. If no newer dialog appears within five seconds, the
     * message returned is that of shop itself.
     */
    private static String answerAfter(AlertDialog shop) {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shop, 5_000);
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
