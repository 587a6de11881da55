package com.belsatro.sdk.db.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.core.StateHolder;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.db.realm.model.location.BelsatroCountryData;

import io.realm.Realm;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Stores through BelsatroRealmHelper and checks what a read sees afterwards, including after a
 * failed transaction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelsatroRealmHelperTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) {
            // As BaseApplication does: the main-thread handler the helper's callbacks go through.
            StateHolder.workService = new StateHolder();
        }
        try {
            // getInstance throws IllegalStateException until init has run.
            BelsatroRealm.getInstance();
        } catch (IllegalStateException notInitialized) {
            // BelsatroRealm may be set up once per process; the tests share it.
            BelsatroRealm.init(app);
        }
    }

    private static BelsatroCountryData country(String code, String name) {
        BelsatroCountryData country = new BelsatroCountryData();
        country.setCountryCode(code);
        country.setName(name);
        return country;
    }

    @Test
    public void transactionStoresAModelThatReadsBackDetachedAndUpsertsByPrimaryKey() {
        BelsatroRealmHelper.transaction(realm -> {
            realm.copyToRealmOrUpdate(country("FI", "Finland"));
        }).runTransactionSync();
        // The same primary key ("FI") replaces the stored row: count stays 1 and the name becomes
        // "Suomi".
        BelsatroRealmHelper.transaction(realm -> {
            realm.copyToRealmOrUpdate(country("FI", "Suomi"));
        }).runTransactionSync();

        // copyFromRealm gives a detached copy, still readable after the helper's realm is closed.
        BelsatroCountryData stored = BelsatroRealmHelper.read(
                (Realm realm) -> realm.copyFromRealm(BelsatroCountryData.findCountry(realm, "FI"))).getData();
        long count = BelsatroRealmHelper.read(
                (Realm realm) -> realm.where(BelsatroCountryData.class).equalTo("countryCode", "FI").count()).getData();

        assertEquals("Suomi", stored.getName());
        assertFalse(stored.isManaged());
        assertEquals(1, count);
    }

    @Test
    public void failingTransactionKeepsNoWriteAndReportsTheErrorOnTheMainThread() {
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> success = new AtomicReference<>();

        // The cast picks the Realm.Transaction overload. A lambda that ends in throw fits both
        // void and value-returning interfaces.
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> {
            realm.copyToRealmOrUpdate(country("SE", "Sweden"));
            throw new IllegalStateException("no connection");
        }).onError(error::set).onAfterTransaction(success::set).runTransactionSync();
        // Error and after-transaction callbacks are posted to the main looper, so they arrive only
        // once it runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("no connection", error.get().getMessage());
        // After a failure, onAfterTransaction receives false.
        assertFalse(success.get());
        // The SE write made before the throw is rolled back.
        assertNull(BelsatroRealmHelper.read((Realm realm) -> BelsatroCountryData.findCountry(realm, "SE")).getData());
    }
}
