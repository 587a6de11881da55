package contest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.core.StateHolder;
import app.net.BelsatroApi;
import app.net.OkWebClient;

import backend.BackendServer;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import io.realm.Realm;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchParticipantsPagingTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        if (OkWebClient.instance == null) OkWebClient.instance = new OkWebClient();
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        try {
            BelsatroRealm.getInstance();
        } catch (IllegalStateException notInitialized) {
            BelsatroRealm.init(app);
        }
        // The seed's page size is 2 and contest1 has 3 participants, so the list takes two pages.
        backend = new BackendServer(new File("stubs/backend/seed.json"), new File("src/main/res/values"));
        backend.start(0);
        BelsatroSdk.instance.sdkConfig.apiAddress = "127.0.0.1:" + backend.getPort();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static long storedParticipants() {
        return BelsatroRealmHelper.read((Realm realm) ->
                realm.where(BelsatroParticipantData.class).equalTo("contestKey", "contest1").count()).getData();
    }

    @Test
    public void participantsHelperFollowsTheNextKeyUntilTheLastPage() throws InterruptedException {
        CacheEntry entry = CacheFactory.participantsHelper("contest1", ParticipantOrder.CONTEST_PARTICIPATION_TIME);
        entry.loadData();

        // Bounded wait: the pages come from worker threads and report on the main looper.
        long deadline = System.currentTimeMillis() + 10_000;
        while (storedParticipants() < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(3, storedParticipants());
    }
}
