package account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BadTokenLogoutTest {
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
        backend = new BackendServer(new File("stubs/backend/seed.json"), new File("src/main/res/values"));
        backend.start(0);
        BelsatroSdk.instance.sdkConfig.apiAddress = "127.0.0.1:" + backend.getPort();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aTokenTheServerRejectsSignsOutAUserWhoIsNotAnonymous() throws InterruptedException {
        BelsatroSdk.instance.preferences.putString("belsatro_user_key", "u1");
        BelsatroSdk.instance.preferences.putBoolean("belsatro_is_anonymous", false);
        BelsatroSdk.instance.userSession.storeAccessToken("token-the-server-never-issued");
        assertTrue(BelsatroSdk.instance.userSession.isLoggedIn());

        BelsatroApi.getInstance().enqueue(new FetchUserRequest());

        long deadline = System.currentTimeMillis() + 10_000;
        while (BelsatroSdk.instance.userSession.isLoggedIn() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(BelsatroSdk.instance.userSession.isLoggedIn());
    }
}
