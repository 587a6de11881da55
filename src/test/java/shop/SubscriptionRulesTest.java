package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.callback.TaggedCallback;

import backend.BackendTest;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface.SubscriptionState;

import data.loader.CacheFactory;

import io.realm.Realm;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscription rules: access needs the server's access flag and an expiry still ahead; at start
 * a purchase that still claims access past its expiry is asked about again (the seed's pur1), and
 * the server's answer (no access) replaces it.
 */
public class SubscriptionRulesTest extends BackendTest {
    private static BelsatroPurchaseData purchase(String key, String token, String expiry, boolean access) {
        // Values are spliced in unescaped, so keys, tokens and expiries must not contain quotes.
        // Parsing with the store's Gson parser maps the server's field names.
        return BelsatroRealm.getGsonParser().fromJson("{\"key\": \"" + key + "\", \"shop_key\": \"votes\", \"package_key\": \"monthly\", "
                + "\"purchase_token\": \"" + token + "\", \"subscription\": {\"expiry_datetime\": \"" + expiry + "\", \"has_sub_access\": " + access + "}}",
                BelsatroPurchaseData.class);
    }

    private static boolean hasAccess(BelsatroPurchaseData purchase) {
        SubscriptionState state = new SubscriptionState();
        state.setActiveBelsatroPurchase(purchase);
        return state.hasAccess();
    }

    @Test
    public void accessNeedsTheFlagAndAnExpiryAhead() {
        // A far expiry with the flag grants access, while a past expiry or a false flag each deny
        // it. A state with no purchase has no access.
        assertTrue(hasAccess(purchase("a", "a", "2999-01-01T00:00:00Z", true)));
        assertFalse(hasAccess(purchase("b", "b", "2024-02-01T00:00:00Z", true)));
        assertFalse(hasAccess(purchase("c", "c", "2999-01-01T00:00:00Z", false)));
        assertFalse(new SubscriptionState().hasAccess());
    }

    @Test
    public void startUpCheckAsksTheServerAboutAnExpiredSubscription() throws InterruptedException {
        AtomicReference<Integer> login = new AtomicReference<>();
        BelsatroSdk.instance.preferences.putString("BELSATRO_PROVIDER_KEY", "local");
        CacheFactory.loginAnonymous((code, text, data) -> login.set(code));
        waitFor(() -> login.get() != null);
        BelsatroShopPackage monthly = BelsatroRealm.getGsonParser().fromJson("{\"package_key\": \"monthly\", \"play_id\": \"monthly\"}", BelsatroShopPackage.class);
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> {
            realm.copyToRealm(monthly);
            // pur1 has a past expiry but still claims access, which is the case the start-up check
            // asks the server about.
            realm.copyToRealmOrUpdate(purchase("pur1", "local-sub-token", "2024-02-01T00:00:00Z", true));
        }).runTransactionSync();

        // This run is synchronous, but the server's answer arrives later, so the check below
        // polls.
        BelsatroRealmHelper.transaction(new TaggedCallback(CacheFactory.lock, 17)).runTransactionSync();

        // The server's answer replaces the stored purchase, turning access off and setting the
        // status to "expired".
        waitFor(() -> !stored("local-sub-token").getSubscriptionData().hasAccess());
        assertEquals("expired", stored("local-sub-token").getStatus());
    }

    private static BelsatroPurchaseData stored(String token) {
        // copyFromRealm detaches the row so it stays readable after the read ends. The token's row
        // must exist, or there is nothing to copy.
        return BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroPurchaseData>) realm ->
                realm.copyFromRealm(realm.where(BelsatroPurchaseData.class).equalTo("purchaseToken", token).findFirst())).getData();
    }
}
